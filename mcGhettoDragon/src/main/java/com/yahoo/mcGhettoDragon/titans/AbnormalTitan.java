package com.yahoo.mcGhettoDragon.titans;

import com.yahoo.mcGhettoDragon.AOT;
import com.yahoo.mcGhettoDragon.Data;
import com.yahoo.mcGhettoDragon.Util;

import net.minecraft.server.v1_7_R3.World;

import org.bukkit.ChatColor;
import org.bukkit.util.Vector;

public class AbnormalTitan extends Titan {
	
	public static int rate = 0;
	/**
	 * Registers the entity and reads its spawn chance, writing a default of 25 when the key is
	 * missing.
	 */
	public static void initialize() {
		//Custom titan entity
		Util.addCustomEntity(AbnormalTitan.class, "ABNORMAL_TITAN", 53);
		
		//Get data storage
		file = Data.files.get(0);
		//Inject default if nonexistent
		if (!file.getFileConfig().contains("abnormalspawnchance")) {
			file.getFileConfig().set("abnormalspawnchance", 25);
		}
		
		//Get from storage
		rate = Math.min(Math.max(file.getFileConfig().getInt("abnormalspawnchance", 25), 0), 100);
		//Save any additions if they occured
		file.save();
	}
	
	private static Data file;
	
	private int tick;

	public AbnormalTitan(World world) {
		super(world);
		//Health here
		setHealth(3000);
		//Name here
		setCustomName(ChatColor.RED + "Abnormal Titan");
		prefix = "an";
		tick = 0;
	}
	
	//This is the entity tick
	public void h() {
		try {
			tick++;
			super.h();
			
			// step runs every third tick.
			if (tick > 2) {
				step();
				tick = 0;
			}
		} catch (Exception e) {
			die();
		}
	}
	
	public void step() {
		// A new wander target is chosen every 201 steps; tileY wraps every 19 steps.
		tileX = tileX < 200 ? tileX + 1 : 0;
		tileY = tileY < 18 ? tileY + 1 : 0;
		
		if (tileX == 0) {
			int movex = AOT.seeder.nextInt(30);
			int movez = AOT.seeder.nextInt(30);
			int signx = AOT.seeder.nextBoolean() ? 1 : -1;
			int signz = AOT.seeder.nextBoolean() ? 1 : -1;
			// The target lies 30 to 59 blocks away along each axis, with a random sign for each.
			target = new Vector(locX + ((30 + movex) * signx), locY, locZ + ((30 + movez) * signz));
			pather.clearPath();
		}
		
		if (tileY == 0) {
			//Trend excitement is modified here
			excitement = Math.min(Math.max(excitement - ((AOT.seeder.nextBoolean()) ? AOT.seeder.nextFloat() * 5.0f : AOT.seeder.nextFloat() * -5.0f), 0.0f), maxexcitement);
		}
		
		if (!pather.hasPath()) {
			pather.Navigate(target.getX(), locY, target.getZ(), 8);
		} else {
			//Movement controlled here, view Pather for that
			pather.followPath();
		}
	}

}
