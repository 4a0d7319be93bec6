/*
 * Replaces each of three players' ManeuverGear with ClassD gear: D is an op in world, N is a
 * non-op and O is an op in "other". The test checks that N and O get no hook, and that O gets one
 * after moving into world and waiting 101 ticks. It then checks that D's hook fires, attaches to a
 * stone row and pulls, and is dropped on release. Finally, dispose removes the gear, so later
 * presses do nothing.
 */
package com.yahoo.mcGhettoDragon._3dmg;

import static org.junit.Assert.*;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R3.CraftBlock;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

import com.yahoo.mcGhettoDragon.TestServer;
import com.yahoo.mcGhettoDragon.gear.Hook;
import com.yahoo.mcGhettoDragon.gear.ManeuverGear;

import standin.StandInServer;

public class ClassDTest {
	@Test
	public void gearFiresPullsReleasesAndStopsAfterDisposeAndNoneForNonOpOrOtherWorld() throws Exception {
		StandInServer server = TestServer.start("titanworlds: []");
		server.op("D");
		server.op("O");
		CraftPlayer p = server.join("D", "world"), n = server.join("N", "world"), o = server.join("O", "other");
		// A seven-block stone row at Z 10 for D's hook to catch.
		for (int x = -3; x <= 3; x++) ((CraftBlock) server.world("world").getBlockAt(x, 64, 10)).setType(Material.STONE);
		for (CraftPlayer q : new CraftPlayer[] {p, n, o}) {
			// only the old gear acts for these players
			ManeuverGear.gearByPlayer.get(q).markRemoved();
			ClassD.New(q);
			q.itemInHand = new ItemStack(Material.IRON_SWORD);
			// N and O press at once; D waits so that its hook can be timed below.
			q.blocking = q != p;
		}
		server.tick(2);
		assertNull(ClassD.gears.get(n).getLeftHook());
		assertNull(ClassD.gears.get(o).getLeftHook());
		assertEquals(0, n.getVelocity().length(), 0);
		// Released here so that setting blocking again after the wait counts as a fresh press.
		o.blocking = false;
		o.teleport(new Location(server.world("world"), 0.5, 64, 0.5));
		// The test waits 101 ticks after the move before pressing again, and only then expects a
		// hook.
		server.tick(101);
		o.blocking = true;
		server.tick(2);
		assertTrue(ClassD.gears.get(o).getLeftHook().isAttached());
		ClassD g = ClassD.gears.get(p);
		assertTrue(g.isEnabled());
		p.blocking = true;
		// One tick after the press the hook exists; it attaches on the next tick.
		server.tick(1);
		Hook h = g.getLeftHook();
		assertNotNull(h);
		server.tick(1);
		assertTrue(h.isAttached());
		// The expected pull along Z once the hook is attached, checked to 1e-9.
		assertEquals(0.45 / 1.1, p.getVelocity().getZ(), 1e-9);
		p.blocking = false;
		server.tick(1);
		assertFalse(h.isActive());
		assertNull(g.getLeftHook());
		g.dispose();
		// dispose takes the gear out of ClassD.gears; a press afterwards must still leave the held
		// reference without a hook.
		assertFalse(ClassD.gears.containsKey(p));
		p.blocking = true;
		server.tick(2);
		assertNull(g.getLeftHook());
	}
}
