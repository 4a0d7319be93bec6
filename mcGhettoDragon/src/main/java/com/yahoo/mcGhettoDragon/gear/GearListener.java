/*
 * Ties each player's gear to their connection. A join creates a gear for the player unless one
 * already exists. A quit, or a kick that is not cancelled, marks that player's gear so the gear
 * tick task removes it.
 */
package com.yahoo.mcGhettoDragon.gear;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class GearListener implements Listener{

	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		ManeuverGear.New(event.getPlayer());
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event){
		if(ManeuverGear.gearByPlayer.containsKey(event.getPlayer())){
			ManeuverGear.gearByPlayer.get(event.getPlayer()).markRemoved();
		}
	}
	
	@EventHandler
	public void onPlayerKick(PlayerKickEvent event){
		if(event.isCancelled()) return;
		if(ManeuverGear.gearByPlayer.containsKey(event.getPlayer())){
			ManeuverGear.gearByPlayer.get(event.getPlayer()).markRemoved();
		}
	}
}
