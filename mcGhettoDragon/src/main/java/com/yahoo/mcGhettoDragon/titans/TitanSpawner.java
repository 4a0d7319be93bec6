/*
 * Spawns titans near players on a repeating timer and finds ground for them to stand on.
 * initialize reads or writes defaults for the world list, world cap, per-player cap and spawn rate
 * in the first data file, saves it, fills the avoid list and schedules run every 25 ticks. On each
 * run, each loaded world in titanworlds whose giant count is under the world cap gets one to three
 * rounds around random players. In each round getHighestBlockY picks the height, avoid screens the
 * block underneath and pickAtitan chooses the kind.
 */
package com.yahoo.mcGhettoDragon.titans;

import com.yahoo.mcGhettoDragon.AOT;
import com.yahoo.mcGhettoDragon.Data;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_7_R3.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class TitanSpawner implements Runnable {

	/**
	 * Read from config in initialize: titancap caps giants per world, maxtitan is multiplied by
	 * the players near the chosen player, and rate sets the spawn odds in run. rate and maxtitan
	 * must stay above zero, since run passes them to nextInt.
	 */
	public static int titancap = 0, maxtitan = 0, rate = 0;
	private static Data file;
	/**
	 * Block types that reject a spawn spot when found directly under it; a second call to
	 * initialize adds them again.
	 */
	public static List<Material> avoid = new ArrayList<Material>();
	public static Runnable run;

	public static void initialize() {
		run = new TitanSpawner();
		// The first run comes 25 ticks from now and repeats every 25 ticks, reading file and the
		// values set below.
		Bukkit.getScheduler().runTaskTimer(AOT.plugin, run, 25L,25L);
		file = Data.files.get(0);
		if (!file.getFileConfig().contains("titanworlds")) {
			List<String> list = new ArrayList<String>();
			list.add("world");
			file.getFileConfig().set("titanworlds", list);
		}
		
		if (!file.getFileConfig().contains("titanspawncap")) {
			file.getFileConfig().set("titanspawncap", 45);
		}
		if (!file.getFileConfig().contains("maxtitanperplayer")) {
			file.getFileConfig().set("maxtitanperplayer", 5);
		}
		
		if (!file.getFileConfig().contains("titanspawnrate")) {
			file.getFileConfig().set("titanspawnrate", 3);
		}
		// The defaults written above are also the fallbacks if a key holds no int.
		titancap = file.getFileConfig().getInt("titanspawncap", 45);
		maxtitan = file.getFileConfig().getInt("maxtitanperplayer", 5);
		rate = file.getFileConfig().getInt("titanspawnrate", 3);
		file.save();
		avoid.add(Material.AIR);
		avoid.add(Material.LEAVES);
		avoid.add(Material.LEAVES_2);
		avoid.add(Material.BRICK);
		avoid.add(Material.BRICK_STAIRS);
		avoid.add(Material.LOG);
		avoid.add(Material.LOG_2);
		avoid.add(Material.ACACIA_STAIRS);
		avoid.add(Material.BIRCH_WOOD_STAIRS);
		avoid.add(Material.JUNGLE_WOOD_STAIRS);
		avoid.add(Material.COBBLESTONE_STAIRS);
		avoid.add(Material.COBBLESTONE);
		avoid.add(Material.WOOD);
		
	}

	@Override
	public void run() {

		// Check for specified worlds on config
		for (String worldName : file.getFileConfig().getStringList("titanworlds")) {
			World world = Bukkit.getServer().getWorld(worldName);
			if (world != null) {
				int titans = getTitans(world);
				if (titans < titancap) {

					List<Player> players = world.getPlayers();
					// One to three spawn rounds per world per run, each around a freshly picked
					// random player.
					int repeat = 1 + AOT.seeder.nextInt(3);
					for (int t = 0; t < repeat; t++) {
						if (!players.isEmpty()) {
							Player player = players.get(AOT.seeder.nextInt(players.size()));
							// The nearby entity list is taken once; titans spawned in this loop
							// are added to it and to the world count, so both caps hold.
							List<Entity> list = player.getNearbyEntities(40, 40, 40);
							int nearplayers = getPlayers(list);
							// The bound is redrawn on every pass, so the number of tries is not
							// fixed; with maxtitan 5 and one player in the box, each check
							// compares i against 1 plus a draw from 0 to 9.
							for (int i = 0; i < 1 + AOT.seeder.nextInt(maxtitan * (nearplayers+1)); i++) {
								// Example: maxtitan 5 and two players in the box allow up to 15
								// giants in it, while titans counts the whole world against
								// titancap.
								if (getTitans(list) < maxtitan * (nearplayers+1) && titans < titancap) {
									// Two independent draws: with rate 3 the first hits 0 one time
									// in three, otherwise the second hits 1 one time in three, so
									// 1/3 + 2/3 × 1/3 = 5/9; with rate 1 or 2 every try passes.
									if (AOT.seeder.nextInt(rate) == 0 || AOT.seeder.nextInt(rate) == 1) {
										Location loc = player.getLocation().clone();
										// Each of X and Z moves 12 to 41 blocks from the player
										// with a random sign, so neither axis lands closer than
										// 12.
										loc.setX(loc.getX() + (12 + AOT.seeder.nextInt(30)) * (AOT.seeder.nextBoolean() ? 1 : -1));
										loc.setZ(loc.getZ() + (12 + AOT.seeder.nextInt(30)) * (AOT.seeder.nextBoolean() ? 1 : -1));
										loc.setY(getHighestBlockY(loc));
										// getHighestBlockY returns -1 when its search runs out,
										// which this check rejects along with Y 0.
										if (loc.getY() > 0) {
											// Make sure it has ground to stand on
											if (!avoid.contains(loc.getBlock().getRelative(BlockFace.DOWN).getType())) {
												Titan titan = pickAtitan(world);
												titan.spawn(loc.toVector());
												list.add(titan.getBukkitEntity());
												titans++;
												if(AOT.debug){
													System.out.println("Spawned " + titan.getMessageName() + " in world " + world.getName());
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Counts every entity of type GIANT in the world, so giants from any source fill the cap.
	 */
	public static int getTitans(World world) {
		int titans = 0;
		for (Entity entity : world.getEntities()) {
			if (entity.getType() == EntityType.GIANT) {
				titans++;
			}
		}
		return titans;
	}

	public static int getTitans(List<Entity> entities) {
		int titans = 0;
		for (Entity entity : entities) {
			if (entity.getType() == EntityType.GIANT) {
				titans++;
			}
		}
		return titans;
	}

	/**
	 * Counts players in the list; run uses this to scale the per-area cap.
	 */
	public static int getPlayers(List<Entity> entities) {
		int playerCount = 0;
		for (Entity entity : entities) {
			if (entity instanceof Player) {
				playerCount++;
			}
		}
		return playerCount;
	}

	/**
	 * With TwelveMeter.rate at its default 35 and AberrantTitan.rate at a, the odds come to 35%
	 * twelve-meter, 0.65·a% aberrant and the rest abnormal.
	 */
	public static Titan pickAtitan(World world) {
		int type = 0;
		// Two separate draws, so a chance of 35 passes on 35 of 100 values; a TwelveMeter roll
		// overrides an aberrant one.
		if (AOT.seeder.nextInt(100) < AberrantTitan.rate) {
			type = 1;
		}
		if (AOT.seeder.nextInt(100) < TwelveMeter.rate) {
			type = 2;
		}

		switch (type) {
		case 1:
			return new AberrantTitan(((CraftWorld) world).getHandle());
		case 2:
			return new TwelveMeter(((CraftWorld) world).getHandle());
		default:
			return new AbnormalTitan(((CraftWorld) world).getHandle());
		}
	}

	/**
	 * Finds a height where the 3x3 column around start is open: it climbs until twelve air layers
	 * sit above all nine blocks, then descends until something lies under at least one of them.
	 * Either phase taking more than 30 steps returns -1.
	 */
	public static int getHighestBlockY(Location start) {
		Location pos = start.clone();
		boolean again = true;
		int breaker = 0;
		while (again) {
			if (++breaker > 30)return -1;
			again = false;
			// pos moves inside this loop, so later dy values are measured from the raised
			// position; a full pass with no hit ends the climb.
			for (int dy = 1; dy < 13; dy++) {
				Block center = pos.getBlock();
				Block north = center.getRelative(BlockFace.NORTH);
				Block south = center.getRelative(BlockFace.SOUTH);
				Block east = center.getRelative(BlockFace.EAST);
				Block west = center.getRelative(BlockFace.WEST);
				Block northEast = center.getRelative(BlockFace.NORTH_EAST);
				Block northWest = center.getRelative(BlockFace.NORTH_WEST);
				Block southEast = center.getRelative(BlockFace.SOUTH_EAST);
				Block southWest = center.getRelative(BlockFace.SOUTH_WEST);
				if (center.getRelative(BlockFace.UP, dy).getType() != Material.AIR || north.getRelative(BlockFace.UP, dy).getType() != Material.AIR || south.getRelative(BlockFace.UP, dy).getType() != Material.AIR || east.getRelative(BlockFace.UP, dy).getType() != Material.AIR || west.getRelative(BlockFace.UP, dy).getType() != Material.AIR || northEast.getRelative(BlockFace.UP, dy).getType() != Material.AIR || northWest.getRelative(BlockFace.UP, dy).getType() != Material.AIR || southEast.getRelative(BlockFace.UP, dy).getType() != Material.AIR || southWest.getRelative(BlockFace.UP, dy).getType() != Material.AIR) {
					again = true;
					pos.setY(pos.getY() + dy);
				}

			}
		}
		Block center = pos.getBlock();
		Block north = center.getRelative(BlockFace.NORTH);
		Block south = center.getRelative(BlockFace.SOUTH);
		Block east = center.getRelative(BlockFace.EAST);
		Block west = center.getRelative(BlockFace.WEST);
		Block northEast = center.getRelative(BlockFace.NORTH_EAST);
		Block northWest = center.getRelative(BlockFace.NORTH_WEST);
		Block southEast = center.getRelative(BlockFace.SOUTH_EAST);
		Block southWest = center.getRelative(BlockFace.SOUTH_WEST);
		breaker = 0;
		// Stops once any of the nine blocks below is not air; a start at 64 on clear ground at 63
		// never steps and returns 64.
		while ((center.getRelative(BlockFace.DOWN).getType() == Material.AIR) && (north.getRelative(BlockFace.DOWN).getType() == Material.AIR) && (south.getRelative(BlockFace.DOWN).getType() == Material.AIR) && (east.getRelative(BlockFace.DOWN).getType() == Material.AIR) && (west.getRelative(BlockFace.DOWN).getType() == Material.AIR) && (northEast.getRelative(BlockFace.DOWN).getType() == Material.AIR) && (northWest.getRelative(BlockFace.DOWN).getType() == Material.AIR) && (southEast.getRelative(BlockFace.DOWN).getType() == Material.AIR) && (southWest.getRelative(BlockFace.DOWN).getType() == Material.AIR)) {
			if (++breaker > 30)return -1;
			pos.setY(pos.getY() - 1);
			center = pos.getBlock();
			north = center.getRelative(BlockFace.NORTH);
			south = center.getRelative(BlockFace.SOUTH);
			east = center.getRelative(BlockFace.EAST);
			west = center.getRelative(BlockFace.WEST);
			northEast = center.getRelative(BlockFace.NORTH_EAST);
			northWest = center.getRelative(BlockFace.NORTH_WEST);
			southEast = center.getRelative(BlockFace.SOUTH_EAST);
			southWest = center.getRelative(BlockFace.SOUTH_WEST);
		}
		// Rounds down, so a fractional player Y gives the block the search ended in.
		return (int) Math.floor(pos.getY());
	}
}
