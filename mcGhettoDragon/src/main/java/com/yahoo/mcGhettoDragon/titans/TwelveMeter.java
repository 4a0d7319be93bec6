/*
 * A kind of titan with 1500 health and a gold name that chases nearby players and wanders
 * otherwise. initialize registers the entity with Util and loads its spawn chance, which
 * TitanSpawner.pickAtitan reads. h is the per-tick update that runs the parent update and then
 * step. step drives three cyclic counters: tileX for retargeting, tileY for dropping the path
 * while chasing and tileZ for excitement.
 */
package com.yahoo.mcGhettoDragon.titans;

import com.yahoo.mcGhettoDragon.AOT;
import com.yahoo.mcGhettoDragon.Data;
import com.yahoo.mcGhettoDragon.Util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_7_R3.World;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class TwelveMeter extends Titan {

	public static int rate = 0;
	private int tick;
	private static Data file;

	public static void initialize() {
		Util.addCustomEntity(TwelveMeter.class, "TWELVE_METER_TITAN", 53);
		file = Data.files.get(0);
		if (!file.getFileConfig().contains("twelvemeterspawnchance")) {
			file.getFileConfig().set("twelvemeterspawnchance", 35);
		}
		// Clamped to 0..100 because pickAtitan compares it with a draw from 0 to 99; 150 in config
		// acts as 100 and -5 as 0.
		rate = Math.min(Math.max(file.getFileConfig().getInt("twelvemeterspawnchance", 35), 0), 100);
		file.save();
	}

	public TwelveMeter(World world) {
		super(world);
		setHealth(1500f);
		this.setCustomName(ChatColor.GOLD + "12-Meter Titan");
		prefix = "a";
		pather.setTurnSpeed(8.0F);
		tick = 0;
	}

	@Override
	public void h() {
		// Any exception in the update kills this titan instead of propagating.
		try {
			tick++;
			super.h();
			// tick is at least 1 here, so step runs on every update and tick is reset.
			if (tick > 0) {
				step();
				tick = 0;
			}
		} catch (Exception ex) {
			die();
		}

	}

	public void step() {

		// tileX counts from 0 up to 30 (no target) or 150 (chasing) and then wraps. Each wrap to 0
		// retargets, so a chase is reconsidered every 151 steps and wandering every 31. tileY
		// cycles every 4 steps and tileZ every 6.
		tileX = tileX < (livingtarget == null ? 30 : 150) ? tileX + 1 : 0;
		tileY = tileY < 3 ? tileY + 1 : 0;
		tileZ = tileZ < 5 ? tileZ + 1 : 0;

		if (tileX == 0) {
			livingtarget = null;
			// Box of 40, 12 and 40 around the titan's position.
			List<Entity> potential = Util.getEntitiesInBox(world, locX, locY, locZ, 40, 12, 40);
			if (!potential.isEmpty()) {
				List<Entity> players = new ArrayList<Entity>();
				for (Entity ch : potential)
					if (ch instanceof Player)
						players.add(ch);
				if (players.size() > 0) {
					int index = AOT.seeder.nextInt(players.size());
					int attempts = 0;
					Entity ent = players.get(index);
					target = ent.getLocation().toVector();
					Vector dist = new Vector(target.getX() - locX, target.getY() - locY, target.getZ() - locZ);
					// Rejects players more than 85 degrees off the facing yaw aO. After the first
					// pick, six redraws are judged; if a seventh is drawn the titan targets
					// itself, which below turns into a wander.
					while (!(ent instanceof Player) || ((Math.abs(Util.angleDifference(aO, Util.vectorToYaw(dist)))) > 85.0f)) {
						index = AOT.seeder.nextInt(players.size());
						ent = players.get(index);
						target = ent.getLocation().toVector();
						dist = new Vector(target.getX() - locX, target.getY() - locY, target.getZ() - locZ);
						if (attempts > 5) {
							ent = this.getBukkitEntity();
							target = ent.getLocation().toVector();
							break;
						}
						attempts++;
					}
					if (ent instanceof Player) {
						livingtarget = (LivingEntity) ent;
					} else {
						livingtarget = null;
						int offsetX = AOT.seeder.nextInt(10);
						int offsetZ = AOT.seeder.nextInt(10);
						int signX = AOT.seeder.nextBoolean() ? 1 : -1;
						int signZ = AOT.seeder.nextBoolean() ? 1 : -1;
						// Wander point 10 to 19 blocks away on each of X and Z with random signs,
						// at the current height.
						target = new Vector(locX + (10 + offsetX) * signX, locY, locZ + (10 + offsetZ) * signZ);
					}
				} else {
					livingtarget = null;
					int offsetX = AOT.seeder.nextInt(10);
					int offsetZ = AOT.seeder.nextInt(10);
					int signX = AOT.seeder.nextBoolean() ? 1 : -1;
					int signZ = AOT.seeder.nextBoolean() ? 1 : -1;
					target = new Vector(locX + (10 + offsetX) * signX, locY, locZ + (10 + offsetZ) * signZ);
				}
				pather.clearPath();
			} else {
				int offsetX = AOT.seeder.nextInt(10);
				int offsetZ = AOT.seeder.nextInt(10);
				int signX = AOT.seeder.nextBoolean() ? 1 : -1;
				int signZ = AOT.seeder.nextBoolean() ? 1 : -1;
				target = new Vector(locX + (10 + offsetX) * signX, locY, locZ + (10 + offsetZ) * signZ);
				pather.clearPath();
			}
		}
		// Every sixth step excitement rises 1.8 toward maxexcitement while chasing, or falls 1.5
		// toward 0.
		if (tileZ == 0) {
			if (livingtarget != null) {

				excitement = Math.min(excitement + 1.8f, maxexcitement);

			} else {

				excitement = Math.max(excitement - 1.5f, 0.0f);
			}
		}
		if (!pather.hasPath()) {
			if (livingtarget != null) {
				target = livingtarget.getLocation().toVector();
				if (livingtarget.isDead()) {
					livingtarget = null;
				}
			}
			// Navigates on the titan's own Y, so only the target's X and Z matter.
			pather.Navigate(target.getX(), locY, target.getZ(), 8);
		} else {
			pather.followPath();
			// While chasing, the path is dropped every fourth step, so the next step renavigates
			// toward the player's current location.
			if (tileY == 0) {
				if (livingtarget != null) {
					pather.clearPath();
				}
			}
		}

	}

}
