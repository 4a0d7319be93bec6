/*
 * Holds a grabbed player in a titan's hand and crushes them after a countdown. The constructor
 * registers the grab in Grabs and releases and disables the player's maneuver gear. run then
 * repeats once per tick by rescheduling itself, moving the player to the titan's hand and counting
 * toward deathtick. Every exit (creative mode, titan gone, player dead or time up) removes the
 * grab and the player from Titan.damned and turns the gear back on.
 */
package com.yahoo.mcGhettoDragon.titans;

import com.yahoo.mcGhettoDragon.AOT;
import com.yahoo.mcGhettoDragon.Util;
import com.yahoo.mcGhettoDragon.gear.ManeuverGear;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.server.v1_7_R3.EntityLiving;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Grab implements Runnable {
	
	/**
	 * Every grab still running; each exit path in run removes its entry.
	 */
	public static List<Grab> Grabs = new ArrayList<Grab>();
	
	public Player p;
	public Titan t;
	private int ticks;
	public int deathtick;
	private Location hand;
	private int messagetimer;
	private int movetimer;
	private boolean leftHand;
	
	public Grab(Player player, Titan titan, int death, boolean leftHand) {
		p = player;
		t = titan;
		hand = titan.getBukkitEntity().getLocation();
		ticks = 0;
		deathtick = death;
		// Both timers start at their thresholds, so the first run sends the countdown and moves
		// the player at once.
		messagetimer = 20;
		movetimer = 5;
		this.leftHand = leftHand;
		Grabs.add(this);
		//Release hold
		if (ManeuverGear.gearByPlayer.containsKey(p)) {
			ManeuverGear.gearByPlayer.get(p).releaseAll();
			//Disable the gear while grabbed
			ManeuverGear.gearByPlayer.get(p).disable(true);
		}
	}

	@Override
	public void run() {
		if (p.getGameMode() == GameMode.CREATIVE) {
			Titan.damned.remove(p);
			if (ManeuverGear.gearByPlayer.containsKey(p)) {
				ManeuverGear.gearByPlayer.get(p).disable(false);
			}
			p.setAllowFlight(true);
			Grabs.remove(this);
			return;
		}
		if (t.dead || !t.valid) {
			// ticks is still 0 only if the titan was gone before the first run, when no grab
			// message has been broadcast yet.
			if (ticks > 0) {
				if (((LivingEntity)t.getBukkitEntity()).getKiller() != null) {
					// Display names decide whether the grabbed player landed the killing blow
					// themselves.
					if (Objects.equals(p.getDisplayName(), ((LivingEntity)t.getBukkitEntity()).getKiller().getDisplayName())) {
						Util.sendWorldMessage(p.getWorld(), p.getDisplayName() + ChatColor.GREEN + " escaped" + ChatColor.WHITE + "?!");
					} else {
						Util.sendWorldMessage(p.getWorld(), p.getDisplayName() + ChatColor.WHITE + " was " + ChatColor.GREEN + "saved" + ChatColor.WHITE + " by " + ((LivingEntity)t.getBukkitEntity()).getKiller().getDisplayName() + "!");
					}
				} else {
					Util.sendWorldMessage(p.getWorld(), p.getDisplayName() + ChatColor.WHITE + " was miraculously " + ChatColor.GREEN + "saved" + ChatColor.WHITE + "!");
				}
			} else {
				p.sendMessage(ChatColor.ITALIC + "(That was close...)");
			}
			Titan.damned.remove(p);
			Grabs.remove(this);
			if (ManeuverGear.gearByPlayer.containsKey(p)) {
				ManeuverGear.gearByPlayer.get(p).disable(false);
			}
			p.setAllowFlight(false);
			p.setFlying(false);
			return;
		}
		if (p.isDead()) {
			Titan.damned.remove(p);
			Grabs.remove(this);
			if (ManeuverGear.gearByPlayer.containsKey(p)) {
				ManeuverGear.gearByPlayer.get(p).disable(false);
			}
			p.setAllowFlight(false);
			p.setFlying(false);
			return;
		}
		if (ticks == 0) {
			Util.sendWorldMessage(p.getWorld(), p.getDisplayName() + ChatColor.WHITE + " was " + ChatColor.RED + "grabbed" + ChatColor.WHITE + " by " + t.getMessageName() + "!");
		}
		ticks++;
		messagetimer++;
		movetimer++;
		if (messagetimer >= 20) {
			// Ticks are turned into seconds at 20 per second: with deathtick 100 and ticks 1,
			// ceil(99 / 20) shows 5s.
			p.sendMessage(ChatColor.RED + "You will be crushed in " + ChatColor.GOLD + "(" + (int)Math.ceil((deathtick - ticks) / 20.0f) + "s)");
			messagetimer = 0;
		}
		if (movetimer >= 5) {
			hand = leftHand ? t.getLhand() : t.getRhand();
			// The player's own yaw and pitch are kept so their view does not snap, and flight
			// stops them falling between moves.
			hand.setYaw(p.getLocation().getYaw());
			hand.setPitch(p.getLocation().getPitch());
			p.setAllowFlight(true);
			p.setFlying(true);
			p.teleport(hand);
			movetimer = 0;
		}
		if (ticks >= deathtick) {
			Titan.deaths.put(p, 1);
			EntityLiving elp = (EntityLiving) ((CraftEntity) p).getHandle();
			p.damage(2.0d, t.getBukkitEntity());
			p.setHealth(0.0d);
			elp.lastDamager = t;
			p.setLastDamage(12341);
			if (ManeuverGear.gearByPlayer.containsKey(p)) {
				ManeuverGear.gearByPlayer.get(p).disable(false);
			}
			p.setAllowFlight(false);
			p.setFlying(false);
			Titan.damned.remove(p);
			Grabs.remove(this);
			return;
		}
		// Only reached when no exit returned, so the grab keeps running once per tick until one
		// does.
		Bukkit.getScheduler().runTaskLater(AOT.plugin, this, 1L);
	}

}
