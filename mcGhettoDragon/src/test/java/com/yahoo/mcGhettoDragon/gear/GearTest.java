/*
 * Checks ManeuverGear on a shared server with no titan worlds. It covers firing at a stone wall,
 * pulling the player and the packets sent, and how holding, tapping and sneaking choose and
 * release hooks. It also covers which players get no working gear (wrong item, other world,
 * non-op, deopped) and that leaving drops a player's gear. ready places each player on row Z 0.5
 * at its own X, 20 or more apart, so the walls and players of one test stay apart.
 */
package com.yahoo.mcGhettoDragon.gear;

import static org.junit.Assert.*;

import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R3.CraftBlock;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.yahoo.mcGhettoDragon.TestServer;

import standin.StandInServer;

public class GearTest {
	static StandInServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start("titanworlds: []");
	}

	@After
	public void leave() {
		for (Player p : server.getOnlinePlayers()) server.quit((CraftPlayer) p);
		server.tick(2);
	}

	/**
	 * Optionally ops the player, joins it, places it at x+0.5, 64, 0.5 with a sword in hand, and
	 * ticks once before returning.
	 */
	static CraftPlayer ready(String name, String world, int x, boolean op) {
		if (op) server.op(name);
		CraftPlayer p = server.join(name, world);
		p.teleport(new Location(p.getWorld(), x + 0.5, 64, 0.5));
		p.itemInHand = new ItemStack(Material.IRON_SWORD);
		server.tick(1);
		return p;
	}

	/**
	 * Builds a wall 7 blocks wide along X (x-3 to x+3) and 3 high (Y 64 to 66) at row z.
	 */
	static void wall(int x, int z, Material m) {
		for (int i = -3; i <= 3; i++)
			for (int y = 64; y < 67; y++) ((CraftBlock) server.world("world").getBlockAt(x + i, y, z)).setType(m);
	}

	static ManeuverGear gear(Player p) {
		return ManeuverGear.gearByPlayer.get(p);
	}

	@Test
	public void readyGearHooksWallPullsAndDrawsRope() {
		CraftPlayer p = ready("A", "world", 0, true);
		wall(0, 10, Material.STONE);
		assertTrue(gear(p).isEnabled());
		p.blocking = true;
		server.tick(2);
		Hook h = gear(p).getLeftHook();
		assertTrue(h.isAttached());
		// The hook sticks in the wall's block row, where the floor of its Z is 10.
		assertEquals(10, (int) Math.floor(h.getPosZ()));
		// The pull is the Z gap from the player at 0.5 to the hook, divided by 6; a hook at Z 10.2
		// gives 9.7/6, about 1.62.
		assertEquals((h.getPosZ() - 0.5) / 6, p.getVelocity().getZ(), 1e-9);
		assertTrue(p.allowFlight);
		// The number of packets of each class name sent to this player over the two ticks.
		Map<String, Integer> sent = p.getHandle().playerConnection.sent;
		assertEquals(2, (int) sent.get("PacketPlayOutSpawnEntityLiving"));
		assertEquals(1, (int) sent.get("PacketPlayOutAttachEntity"));
		assertEquals(2, (int) sent.get("PacketPlayOutEntityTeleport"));
		assertEquals(2, (int) sent.get("PacketPlayOutEntityVelocity"));
	}

	@Test
	public void hookSticksNearHoldKeepsTapReleasesSneakFiresRight() {
		CraftPlayer p = ready("B", "world", 20, true);
		wall(20, 3, Material.STONE);
		// This wall is only 2.5 blocks away.
		p.blocking = true;
		server.tick(3);
		Hook h = gear(p).getLeftHook();
		assertEquals(3, (int) Math.floor(h.getPosZ()));
		// Releasing right after the hook attaches keeps the same hook.
		p.blocking = false;
		server.tick(1);
		assertSame(h, gear(p).getLeftHook());
		// Pressing and releasing once more drops the hook and turns flight off.
		p.blocking = true;
		server.tick(1);
		p.blocking = false;
		server.tick(1);
		assertFalse(h.isActive());
		assertNull(gear(p).getLeftHook());
		assertFalse(p.allowFlight);
		// Holding sneak while pressing fires the right hook instead of the left.
		p.sneaking = true;
		p.blocking = true;
		server.tick(1);
		assertNull(gear(p).getLeftHook());
		h = gear(p).getRightHook();
		assertTrue(h.isAttached());
		// Removing the wall under the attached hook ends it on the next tick, and nothing is left
		// queued in Hook.pendingRemoval.
		wall(20, 3, Material.AIR);
		server.tick(1);
		assertFalse(h.isActive());
		assertTrue(Hook.pendingRemoval.isEmpty());
	}

	@Test
	public void noHooksForOtherItemWorldOrNonOpFromJoinOrAfterDeopAndLeavingDropsGear() {
		// s holds a stick, w is in "other", n is not an op, and d is an op who is deopped below.
		CraftPlayer s = ready("C", "world", 40, true), w = ready("D", "other", 0, true), n = ready("E", "world", 60, false), d = ready("F", "world", 80, true);
		s.itemInHand = new ItemStack(Material.STICK);
		wall(60, 10, Material.STONE);
		for (CraftPlayer p : new CraftPlayer[] {s, w, n}) p.blocking = true;
		server.tick(2);
		for (CraftPlayer p : new CraftPlayer[] {s, w, n}) {
			assertFalse(gear(p).isEnabled());
			assertNull(gear(p).getLeftHook());
		}
		assertEquals(0, n.getVelocity().length(), 0);
		// After the deop, 101 ticks pass before the press, which then gives no hook.
		d.op = false;
		server.tick(101);
		d.blocking = true;
		server.tick(2);
		assertNull(gear(d).getLeftHook());
		// Moving w into world and waiting 101 ticks turns its gear on.
		w.teleport(new Location(server.world("world"), 100.5, 64, 0.5));
		server.tick(101);
		assertTrue(gear(w).isEnabled());
		// Quitting and kicking both drop the player's entry from gearByPlayer within one tick; n,
		// still online, keeps its entry.
		server.quit(s);
		server.kick(w);
		server.tick(1);
		assertFalse(ManeuverGear.gearByPlayer.containsKey(s));
		assertFalse(ManeuverGear.gearByPlayer.containsKey(w));
		assertTrue(ManeuverGear.gearByPlayer.containsKey(n));
		assertTrue(ManeuverGear.pendingRemoval.isEmpty());
	}
}
