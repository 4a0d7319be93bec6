/*
 * Checks the titan spawner with abnormal titans only and a per-player limit of 3, around one
 * creative player. Only grass may lie below a placed titan, although leaves cover y 63 over X -45
 * to -1. Each titan stands at Y 64, 12 to 41 blocks from the player in both X and Z. A player half
 * a block up still gets titans on the ground, and a run never brings the titans near the player
 * above 3. Each test seeds AOT.seeder itself, and clear plus 24 ticks ends each round on one
 * spawner run.
 */
package com.yahoo.mcGhettoDragon.titans;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_7_R3.CraftBlock;
import org.bukkit.craftbukkit.v1_7_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

import com.yahoo.mcGhettoDragon.AOT;
import com.yahoo.mcGhettoDragon.TestServer;

import standin.StandInServer;

/** Job 4: the spawner, every 25 ticks, places titans around the player; each round below ends on its run. */
public class SpawnerTest {
	static StandInServer server;
	static CraftWorld world;
	static CraftPlayer player;

	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start("aberrantspawnchance: 0", "twelvemeterspawnchance: 0", "maxtitanperplayer: 3");
		world = server.world("world");
		// Leaves at Y 63 cover the negative-X half of the area around the player, so titans must
		// land only where grass remains.
		for (int x = -45; x < 0; x++) for (int z = -45; z <= 45; z++) {
			((CraftBlock) world.getBlockAt(x, 63, z)).setType(Material.LEAVES);
		}
		// The offsets below are measured from 0.5 in X and Z, the player's spot, which the second
		// test restores.
		player = server.join("Steve", "world");
		player.gameMode = GameMode.CREATIVE;
	}

	/** Takes every titan out, so the next run starts from none. */
	static void clear() {
		// Calls die() on each titan's handle and then ticks once, so the titans are gone before
		// the round's 24 ticks.
		for (Entity e : titans(world.getEntities())) ((CraftEntity) e).getHandle().die();
		server.tick(1);
	}

	/**
	 * Keeps only GIANT entities, the type these titans have.
	 */
	static List<Entity> titans(List<Entity> entities) {
		List<Entity> list = new ArrayList<Entity>();
		for (Entity e : entities) if (e.getType() == EntityType.GIANT) list.add(e);
		return list;
	}

	static void assertOffset(double d) {
		// The limits 12 and 41 are both inclusive; the message shows the failing offset.
		assertTrue("offset " + d, d >= 12 && d <= 41);
	}

	@Test
	public void titansAppear12To41BlocksOutOnOpenGroundNeverOfAZeroChanceType() {
		// Seeded per test, so the results do not depend on which test ran before.
		AOT.seeder = new Random(1);
		int spawned = 0;
		for (int round = 0; round < 300; round++) {
			clear();
			server.tick(24);
			for (Entity e : titans(world.getEntities())) {
				Location at = e.getLocation();
				assertEquals(64, at.getY(), 0);
				// Both the X and Z offsets must be in range, so each titan lies in a square ring
				// around the player, not merely beyond 12 on one axis.
				assertOffset(Math.abs(at.getX() - 0.5));
				assertOffset(Math.abs(at.getZ() - 0.5));
				assertEquals(Material.GRASS, at.getBlock().getRelative(BlockFace.DOWN).getType());
				assertEquals(AbnormalTitan.class, ((CraftEntity) e).getHandle().getClass());
				spawned++;
			}
		}
		assertTrue("spawned " + spawned, spawned > 200); // enough that a 1% slip per draw shows
	}

	@Test
	public void aPlayerHalfABlockUpStillGetsTitansOnTheGround() {
		AOT.seeder = new Random(3);
		// Half a block up; titans must still be placed at 64, not 64.5.
		player.teleport(new Location(world, 0.5, 64.5, 0.5));
		int spawned = 0;
		for (int round = 0; round < 10; round++) {
			clear();
			server.tick(24);
			for (Entity e : titans(world.getEntities())) {
				assertEquals(64, e.getLocation().getY(), 0);
				spawned++;
			}
		}
		// Back on the ground so the next test sees the usual spot.
		player.teleport(new Location(world, 0.5, 64, 0.5));
		assertTrue(spawned > 0);
	}

	@Test
	public void aRunFillsThePlayersAreaUpToMaxTitanPerPlayerAndNoFurther() {
		AOT.seeder = new Random(2);
		int most = 0;
		for (int round = 0; round < 40; round++) {
			clear();
			server.tick(23); // two titans already stand near the player when the spawner runs
			// Placed at Z ±5.5, both well inside the 40-block search below.
			new AbnormalTitan(world.getHandle()).spawn(new Vector(5.5, 64, 5.5));
			new AbnormalTitan(world.getHandle()).spawn(new Vector(5.5, 64, -5.5));
			server.tick(1);
			// With two titans already near and a limit of 3, the run may add at most one; some
			// round must add it, so most reaches 3.
			int near = titans(player.getNearbyEntities(40, 40, 40)).size();
			assertTrue("titans near the player: " + near, near <= 3);
			most = Math.max(most, near);
		}
		assertEquals(3, most);
	}
}
