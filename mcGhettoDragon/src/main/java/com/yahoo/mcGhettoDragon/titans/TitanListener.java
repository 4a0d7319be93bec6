/*
 * Handles two events for Titans. A left click with a gear item tests points along the player's
 * look against nearby Titans and kills the first one hit. Damage to a Titan is cancelled unless
 * its cause is CUSTOM. Titan.initialize() registers this listener.
 */
package com.yahoo.mcGhettoDragon.titans;

import com.yahoo.mcGhettoDragon.gear.ManeuverGear;

import org.bukkit.craftbukkit.v1_7_R3.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.util.Vector;

public class TitanListener implements Listener
{
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event)
	{
		if (event == null)
			return;
		if (event.getPlayer() == null)
			return;
		if (event.getAction() == null)
			return;
		
		if (event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK)
		{
			Player player = event.getPlayer();
			float playerYaw = player.getLocation().getYaw();
			if (Titan.damned.contains(player)) //Grabbed players can't strike.
				return;
			
			if (player.getItemInHand() == null)
				return;
			
			if (!ManeuverGear.validitems.contains(player.getItemInHand().getType()))
				return;
			
			// The search box is 3 wide on each side and 15 up and down around the player. Titans
			// that are dead, invalid or flagged isDead are skipped.
			for (Entity entity : player.getNearbyEntities(3, 15, 3))
			{
				if (((CraftEntity)entity).getHandle() instanceof Titan) {
	        		//Step along the look direction and check each point against the Titan's hit box.
	        		Vector look = player.getEyeLocation().getDirection().normalize();
					Titan titan = (Titan) ((CraftEntity)entity).getHandle();
					if (titan.dead || !titan.valid || titan.isDead)
						continue;
						
					// Takes about 30 samples, from 0.5 behind to 2.5 ahead of the player's feet
					// position rather than the eyes. The first hit kills that Titan and returns,
					// so one click kills at most one Titan.
					for (float offset = -0.5F; offset < 2.5F; offset += 0.1F) {
						Vector point = look.clone().multiply(offset).add(player.getLocation().toVector());
						if (titan.isHit(point.getX(), point.getY(), point.getZ(), playerYaw))
						{
							titan.kill(player);
	            			return;
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onEntityDamage(EntityDamageEvent event)
	{
		// kill() sets health directly, so this cancelling does not stop it. The cast assumes every
		// damaged entity is a CraftEntity.
		if (((CraftEntity)event.getEntity()).getHandle() instanceof Titan)
		{
			//Only custom damage hurts a Titan.
			if (event.getCause() != EntityDamageEvent.DamageCause.CUSTOM)
			{	
				event.setCancelled(true);
				return;
			}
		}
	}

}
