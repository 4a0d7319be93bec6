/*
 * Drives a titan that either hunts a random nearby entity or wanders to a random point, walking
 * there with its Pather. initialize reads a clamped spawn chance from the first data file. h calls
 * step every second tick, and step advances two cycling counters: one picks a new target and
 * clears the path, the other adjusts excitement.
 */
package com.yahoo.mcGhettoDragon.titans;

import com.yahoo.mcGhettoDragon.AOT;
import com.yahoo.mcGhettoDragon.Data;
import com.yahoo.mcGhettoDragon.Util;

import java.util.List;

import net.minecraft.server.v1_7_R3.World;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.util.Vector;

public class AberrantTitan extends Titan {
	
	public static int rate = 0;
	public static void initialize() {
		//Custom titan entity
		Util.addCustomEntity(AberrantTitan.class, "ABERRANT_TITAN", 53);
		
		//Get data storage
		file = Data.files.get(0);
		//Inject default if nonexistent
		if (!file.getFileConfig().contains("aberrantspawnchance")) {
			file.getFileConfig().set("aberrantspawnchance", 25);
		}
		
		//Get from storage
		rate = Math.min(Math.max(file.getFileConfig().getInt("aberrantspawnchance", 25), 0), 100);
		//Save any additions if they occured
		file.save();
	}
	
	private static Data file;
	
	private int tick;

	public AberrantTitan(World world) {
		super(world);
		//Health here
		setHealth(2000);
		//Name here
		setCustomName(ChatColor.DARK_RED + "Aberrant Titan");
		prefix = "an";
		tick = 0;
	}
	
	//This is the entity tick
	public void h() {
		try {
			tick++;
			super.h();
			
			// tick reaches 2 on every second call, so step runs at half the entity tick rate.
			if (tick > 1) {
				step();
				tick = 0;
			}
		} catch (Exception e) {
			die();
		}
	}
	
	public void step() {
		// tileX cycles 0..250, so a new target is picked once every 251 steps; tileY cycles 0..10,
		// so excitement changes every 11 steps.
		tileX = tileX < 250 ? tileX + 1 : 0;
		tileY = tileY < 10 ? tileY + 1 : 0;
		if (tileX == 0) {
			livingtarget = null;
			List<Entity> potential = Util.getEntitiesInBox(world, locX, locY, locZ, 200, 8, 200);
			if (!potential.isEmpty()) {
				int n = AOT.seeder.nextInt(potential.size());
				int attempts = 0;
				//We dont want to attack Giants
				while (potential.get(n).getType() == EntityType.GIANT) {
					n = AOT.seeder.nextInt(potential.size());
					// Gives up after twelve redraws, so the chosen entity can still be a Giant.
					if (attempts > 10) {
						break;
					}
					attempts++;
				}
				target = potential.get(n).getLocation().toVector();
				if (potential.get(n) instanceof LivingEntity) {
					livingtarget = (LivingEntity) potential.get(n);
				}
				pather.clearPath();
			} else {
				int movex = AOT.seeder.nextInt(30);
				int movez = AOT.seeder.nextInt(30);
				int signx = AOT.seeder.nextBoolean() ? 1 : -1;
				int signz = AOT.seeder.nextBoolean() ? 1 : -1;
				// The wander point lies 30 to 59 blocks away along each axis, in a random
				// direction per axis.
				target = new Vector(locX + ((30 + movex) * signx), locY, locZ + ((30 + movez) * signz));
				pather.clearPath();
			}
		}
		
		if (tileY == 0) {
			//Trend excitement is modified here
			if (livingtarget != null) {
				excitement = Math.min(excitement + 1.63f, maxexcitement);
			} else {
				excitement = Math.min(Math.max(excitement - ((AOT.seeder.nextBoolean()) ? 0.50f : -0.50f), 0.0f), maxexcitement);
			}
		}
		
		if (!pather.hasPath()) {
			if (livingtarget != null) {
				target = livingtarget.getLocation().toVector();
				if (livingtarget.isDead()) {
					livingtarget = null;
				}
			}
			pather.Navigate(target.getX(), locY, target.getZ(), 8);
		} else {
			//Movement controlled here, view Pather for that
			pather.followPath();
		}
	}
}
