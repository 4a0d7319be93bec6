package com.yahoo.mcGhettoDragon.gear;

import static org.junit.Assert.*;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.Test;

import com.yahoo.mcGhettoDragon.TestServer;
import com.yahoo.mcGhettoDragon.titans.AbnormalTitan;

import standin.StandInServer;

public class HookTitanTest {
	@Test
	public void hookSticksToTitanFollowsItAndFallsWhenItDies() throws Exception {
		StandInServer server = TestServer.start("titanworlds: []");
		CraftPlayer p = server.join("A", "world");
		p.op = true;
		p.itemInHand = new ItemStack(Material.IRON_SWORD);
		p.getHandle().pitch = -17;
		server.tick(1);
		AbnormalTitan t = new AbnormalTitan(server.world("world").getHandle());
		t.spawn(new Vector(0.5, 64, 20));
		p.blocking = true;
		server.tick(3);
		Hook h = ManeuverGear.gearByPlayer.get(p).getLeftHook();
		assertSame(t, h.getTarget());
		double up = h.getPosY() - t.locY;
		assertTrue(up > 2 && up < 11);
		t.setPosition(t.locX + 8, 64, t.locZ);
		server.tick(1);
		assertEquals(t.locX, h.getPosX(), 1);
		assertEquals(t.locZ, h.getPosZ(), 1);
		assertEquals(up, h.getPosY() - t.locY, 1e-9);
		t.kill(p);
		server.tick(1);
		assertNull(h.getTarget());
		assertFalse(h.isAttached());
		server.tick(3);
		assertTrue(h.isActive() && h.isAttached());
		assertEquals(63, (int) Math.floor(h.getPosY()));
	}
}
