/*
 * Checks how the hook behaves on an AbnormalTitan. Once stuck, it keeps the same offset as the
 * titan moves. When the titan dies, the hook loses its target, falls and attaches to whatever lies
 * below it, either the ground or a built platform.
 */
package com.yahoo.mcGhettoDragon.gear;

import static org.junit.Assert.*;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R3.CraftBlock;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

import com.yahoo.mcGhettoDragon.TestServer;
import com.yahoo.mcGhettoDragon.titans.AbnormalTitan;

import standin.StandInServer;

public class HookTitanTest {
	static StandInServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start("titanworlds: []");
	}

	/** The player's left hook, stuck to titan t 20 blocks ahead of a player at x. */
	static Hook hooked(String name, int x, AbnormalTitan t) {
		server.op(name);
		CraftPlayer p = server.join(name, "world");
		// Yaw 0 faces +Z, toward the titan spawned at Z 20, and pitch -17 tilts the view upward.
		p.teleport(new Location(p.getWorld(), x + 0.5, 64, 0.5, 0, -17));
		p.itemInHand = new ItemStack(Material.IRON_SWORD);
		// Ticks once with the sword in hand before the titan appears and the press starts.
		server.tick(1);
		t.spawn(new Vector(x + 0.5, 64, 20));
		p.blocking = true;
		// After three ticks of holding, the hook must be stuck to this titan rather than to a
		// block.
		server.tick(3);
		Hook h = ManeuverGear.gearByPlayer.get(p).getLeftHook();
		assertSame(t, h.getTarget());
		return h;
	}

	@Test
	public void hookSticksToTitanFollowsItAndFallsStraightDownWhenItDies() {
		AbnormalTitan t = new AbnormalTitan(server.world("world").getHandle());
		Hook h = hooked("A", 0, t);
		double up = h.getPosY() - t.locY;
		// The hook sits 2 to 11 blocks above the titan's base.
		assertTrue(up > 2 && up < 11);
		// After the titan moves 8 blocks along X and one tick passes, the hook is within a block
		// of it in X and Z and keeps exactly the same height offset.
		t.setPosition(t.locX + 8, 64, t.locZ);
		server.tick(1);
		assertEquals(t.locX, h.getPosX(), 1);
		assertEquals(t.locZ, h.getPosZ(), 1);
		assertEquals(up, h.getPosY() - t.locY, 1e-9);
		// The titan's position at death; the falling hook must come down within half a block of
		// it.
		double x = t.locX, z = t.locZ;
		t.kill(h.getPlayer());
		server.tick(1);
		assertNull(h.getTarget());
		assertFalse(h.isAttached());
		// Three ticks after losing its target, the hook is active and attached again between Y 63
		// and 64.2, on the ground.
		server.tick(3);
		assertTrue(h.isActive() && h.isAttached());
		assertEquals(x, h.getPosX(), 0.5);
		assertEquals(z, h.getPosZ(), 0.5);
		assertTrue(h.getPosY() >= 63 && h.getPosY() <= 64.2);
	}

	@Test
	public void hookOfDeadTitanSticksOnPlatformBelowIt() {
		AbnormalTitan t = new AbnormalTitan(server.world("world").getHandle());
		Hook h = hooked("B", 40, t);
		// A 5 by 5 stone platform three blocks below the hook, centred on the titan.
		int y = (int) Math.floor(h.getPosY()) - 3;
		for (int i = -2; i <= 2; i++)
			for (int j = -2; j <= 2; j++) ((CraftBlock) server.world("world").getBlockAt((int) Math.floor(t.locX) + i, y, (int) Math.floor(t.locZ) + j)).setType(Material.STONE);
		t.kill(h.getPlayer());
		server.tick(4);
		assertTrue(h.isActive() && h.isAttached());
		// The hook rests in the platform's block row instead of falling to the ground.
		assertEquals(y, (int) Math.floor(h.getPosY()));
	}
}
