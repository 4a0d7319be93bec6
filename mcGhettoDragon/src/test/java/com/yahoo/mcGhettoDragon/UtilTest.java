/*
 * Starts a server with no titan worlds and checks the Util helpers. These cover finding a player
 * by name regardless of case, the entity box, the block hit by the view ray and colour stripping.
 * They also cover the angle and range arithmetic, including its wrap-around cases.
 */
package com.yahoo.mcGhettoDragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R3.CraftBlock;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInServer;

public class UtilTest {
	private static StandInServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start("titanworlds: []");
	}

	@Test
	public void helpersFindPlayersEntitiesAndBlocks() {
		CraftPlayer steve = server.join("Steve", "world");
		((CraftBlock) server.world("world").getBlockAt(0, 65, 4)).setType(Material.STONE);
		// Lower-case "steve" must return the player who joined as "Steve".
		assertSame(steve, Util.getPlayer("steve"));
		assertTrue(Util.getEntitiesInBox(steve.getWorld(), 2, 64, 2, 2, 1, 2).contains(steve));
		// Moving the box's first coordinate from 2 to 3 leaves Steve outside it.
		assertFalse(Util.getEntitiesInBox(steve.getWorld(), 3, 64, 2, 2, 1, 2).contains(steve));
		assertEquals(4, Util.getTargetBlock(steve, 10, false).getZ());
		assertEquals("Titan", Util.stripChatColor("\u00A7cTitan"));
	}

	@Test
	public void angleRules() {
		// -30 maps to 330 and -360 to 0, so both land between 0 and just under 360.
		assertEquals(330, Util.normalizeAngle360(-30), 1e-4);
		assertEquals(0, Util.normalizeAngle360(-360), 1e-4);
		// The difference goes the short way round and keeps its sign: 10 against 350 gives +20,
		// reversed it gives -20, not 340.
		assertEquals(20, Util.angleDifference(10, 350), 1e-4);
		assertEquals(-20, Util.angleDifference(350, 10), 1e-4);
		// A vector along -X gives yaw 90 and one along +X gives 270.
		assertEquals(90, Util.vectorToYaw(new Vector(-1, 0, 0)), 1e-4);
		assertEquals(270, Util.vectorToYaw(new Vector(1, 0, 0)), 1e-4);
		// The same 10 and 7 pass with -5 but fail with 5.
		assertTrue(Util.isWithinRange(10, -5, 7));
		assertFalse(Util.isWithinRange(10, 5, 7));
		// The tables filled on enable: an angle that rounds to 360 wraps to 0.
		assertEquals(1, Util.scaleByXDir(1, 359.7), 1e-6);
		assertEquals(0, Util.scaleByYDir(1, 359.7), 1e-6);
		// Two equal maxima, in either position, still give 5.
		assertEquals(5, Util.maxOfThree(1, 5, 5), 0);
		assertEquals(5, Util.maxOfThree(5, 1, 5), 0);
	}
}
