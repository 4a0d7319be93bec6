/*
 * Tests Pather on titans, reading Titan.pather and Pather.path by reflection. A titan walks around
 * a wall to a set target without its path crossing stone, and a path up a three-block rise has
 * exactly one jump, on the tile before the top. Four searches that hit their limit set calming,
 * which clears 450 ticks later. An aberrant titan with a living target gains excitement at a fixed
 * rate. Each test builds in its own X range so that one test's stone stays out of another's way.
 */
package com.yahoo.mcGhettoDragon.pathfinding;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R3.CraftBlock;
import org.bukkit.craftbukkit.v1_7_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

import com.yahoo.mcGhettoDragon.AOT;
import com.yahoo.mcGhettoDragon.TestServer;
import com.yahoo.mcGhettoDragon.titans.AbnormalTitan;
import com.yahoo.mcGhettoDragon.titans.AberrantTitan;
import com.yahoo.mcGhettoDragon.titans.Titan;

import standin.StandInServer;

/** Job 5: titans walk along A* paths over the blocks and calm down when searches keep hitting their limit. */
public class MovementTest {
	static StandInServer server;
	static CraftWorld world;

	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start("titanworlds: []");
		world = server.world("world");
	}

	/**
	 * Reads a private field by name, as declared on type, from o.
	 */
	static Object field(Class<?> type, Object o, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static Pather pather(Titan t) throws Exception {
		return (Pather) field(Titan.class, t, "pather");
	}

	@SuppressWarnings("unchecked")
	static List<Tile> path(Titan t) throws Exception {
		return (List<Tile>) field(Pather.class, pather(t), "path");
	}

	/**
	 * Fills the box from x1..x2, y1..y2, z1..z2 with stone, both ends included.
	 */
	static void stone(int x1, int y1, int z1, int x2, int y2, int z2) {
		for (int x = x1; x <= x2; x++) for (int y = y1; y <= y2; y++) for (int z = z1; z <= z2; z++) {
			((CraftBlock) world.getBlockAt(x, y, z)).setType(Material.STONE);
		}
	}

	/**
	 * Spawns the titan at x, 64, 0.5 and returns the same titan.
	 */
	static Titan spawn(Titan t, double x) {
		t.spawn(new Vector(x, 64, 0.5));
		return t;
	}

	@Test
	public void walksToItsTargetAroundAWall() throws Exception {
		stone(-10, 64, 6, 0, 68, 6); // too high to climb; the titan, 3.6 wide, passes its end
		Titan t = spawn(new AbnormalTitan(world.getHandle()), 0.5);
		server.tick(3); // its first step picks a wander target
		// Replaces the wander target and drops the old path so that the next step searches anew
		// toward Z 16.5.
		t.target = new Vector(0.5, 64, 16.5);
		pather(t).clearPath();
		// Runs up to 400 ticks, until the titan is within 2 blocks horizontally; on each tick,
		// every tile of the current path is checked against the stone at Y 64.
		for (int i = 0; i < 400 && Math.hypot(t.locX - 0.5, t.locZ - 16.5) > 2; i++) {
			server.tick(1);
			for (Tile tile : path(t)) {
				assertNotEquals(Material.STONE, world.getBlockAt((int) tile.getX(), 64, (int) tile.getZ()).getType());
			}
		}
		assertEquals(0, Math.hypot(t.locX - 0.5, t.locZ - 16.5), 2);
	}

	@Test
	public void pathOntoARiseAboveStepHeightStandsOnTopAfterAJump() throws Exception {
		// Stone fills Y 64 to 66 from X 104 to 130, so the top the titan stands on is Y 67, three
		// blocks above the ground.
		stone(104, 64, -20, 130, 66, 20);
		Titan t = spawn(new AbnormalTitan(world.getHandle()), 100.5);
		pather(t).Navigate(120, 64, 0.5, 8);
		List<Tile> path = path(t);
		int top = 0, jumps = 0;
		while (top < path.size() && path.get(top).getY() != 67) top++;
		for (Tile tile : path) jumps += tile.shouldJump() ? 1 : 0;
		assertTrue(top > 0 && top < path.size());
		assertEquals(64, path.get(top - 1).getY(), 0);
		assertTrue(path.get(top - 1).shouldJump());
		// That is the only jumping tile on the whole path.
		assertEquals(1, jumps);
	}

	@Test
	public void fourSearchesAtTheirLimitCalmALivingTitanFor450Ticks() throws Exception {
		stone(207, 64, -30, 207, 68, 30); // the target lies behind a wall too high to climb
		Titan t = spawn(new AbnormalTitan(world.getHandle()), 200.5);
		Pather p = pather(t);
		// calming is still off before each of the first four searches and is on after the fourth;
		// clearPath before each one forces a new search.
		for (int i = 0; i < 4; i++) {
			assertFalse(p.calming);
			p.clearPath();
			p.Navigate(240, 64, 0.5, 8);
		}
		assertTrue(p.calming);
		p.clearPath();
		server.tick(449); // its own steps call Navigate meanwhile
		assertTrue(p.calming);
		// While calming, the titan's own Navigate calls leave it without a path.
		assertFalse(p.hasPath());
		// The 450th tick turns calming off; 449 ticks were not enough.
		server.tick(1);
		assertFalse(p.calming);
	}

	@Test
	public void aberrantExcitementRisesWhileItHasALivingTarget() throws Exception {
		// Reseeded before the titan exists, so its random draws, and with them the asserted total,
		// repeat on every run.
		AOT.seeder = new Random(3);
		CraftPlayer prey = server.join("Prey", "world");
		prey.gameMode = GameMode.CREATIVE;
		prey.teleport(new Location(world, 1000.5, 64, 0.5));
		Titan t = spawn(new AberrantTitan(world.getHandle()), 1020.5);
		server.tick(100); // 50 steps: +1.63 on steps 1, 12, 23, 34 and 45
		assertSame(prey, t.livingtarget);
		// Five gains of 1.63 make 8.15, checked to within 0.001.
		assertEquals(5 * 1.63f, (Float) field(Titan.class, t, "excitement"), 0.001f);
	}
}
