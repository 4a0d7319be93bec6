/*
 * Checks how an AbnormalTitan hurts players: standing at its feet or mouth costs health, while
 * creative players are spared. A grab turns off the victim's gear, holds them at the titan's left
 * hand and kills them after a countdown. Killing the titan ends the grab, with different messages
 * for a rescue by another player and for the victim's own kill. Player messages are read from
 * standard output, which is captured for the whole class.
 */
package com.yahoo.mcGhettoDragon.titans;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

import com.yahoo.mcGhettoDragon.TestServer;
import com.yahoo.mcGhettoDragon.gear.ManeuverGear;

import standin.StandInServer;

public class AttackTest {
	static StandInServer server;
	static ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start("titanworlds: []");
		// Everything printed from here on, including player messages in the form "[name] message",
		// goes into out, which the asserts search.
		System.setOut(new PrintStream(out, true));
	}

	/**
	 * Spawns an AbnormalTitan at x, 64, 0 without running any ticks.
	 */
	static Titan titan(int x) {
		AbnormalTitan t = new AbnormalTitan(server.world("world").getHandle());
		t.spawn(new Vector(x, 64, 0));
		return t;
	}

	static boolean gearOn(CraftPlayer p) {
		return ManeuverGear.gearByPlayer.get(p).isEnabled();
	}

	/** Holds the player at the titan's left hand until it grabs, then lets the grab start. */
	static Titan grab(CraftPlayer p, int x) {
		Titan t = titan(x);
		p.itemInHand = new ItemStack(Material.IRON_SWORD);
		server.tick(1);
		assertTrue(gearOn(p));
		// Each tick puts the player back on the left hand until Titan.damned holds them, for at
		// most 60 ticks; one more tick then lets the grab begin.
		for (int i = 0; i < 60 && !Titan.damned.contains(p); i++) {
			p.teleport(t.getLhand().clone());
			server.tick(1);
		}
		server.tick(1);
		return t;
	}

	@Test
	public void feetTrampleAndMouthBitesButSparesCreative() {
		Titan t = titan(100);
		CraftPlayer p = server.join("Ann", "world"), c = server.join("Cid", "world"), b = server.join("Bo", "world");
		c.gameMode = GameMode.CREATIVE;
		// Loops until Ann's health first drops, for up to 60 ticks; Ann and Cid stand at the
		// titan's base and Bo stands at its mouth.
		for (int i = 0; i < 60 && p.getHealth() == 20; i++) {
			p.teleport(t.getBukkitEntity().getLocation());
			c.teleport(t.getBukkitEntity().getLocation());
			b.teleport(t.getMouth().clone());
			server.tick(1);
		}
		// Ann loses 7 at the feet and Bo loses 9 at the mouth; Cid, in creative at the same spot
		// as Ann, keeps all 20.
		assertEquals(13, p.getHealth(), 0);
		assertEquals(0, (int) Titan.deaths.get(p));
		assertEquals(11, b.getHealth(), 0);
		assertEquals(2, (int) Titan.deaths.get(b));
		assertEquals(20, c.getHealth(), 0);
	}

	@Test
	public void grabbedPlayerIsHeldAndCrushed() {
		server.op("Eve");
		CraftPlayer p = server.join("Eve", "world");
		// Ivy only watches, so the grab message must also reach other players.
		server.join("Ivy", "world");
		Titan t = grab(p, 300);
		assertTrue(out.toString().contains("[Ivy] Eve was grabbed by an Abnormal Titan!"));
		assertTrue(out.toString().contains("[Eve] You will be crushed in (8s)"));
		// The gear stays off while the player is held.
		assertFalse(gearOn(p));
		// Teleported 50 blocks away, the player is back within 2 blocks of the hand 5 ticks later.
		p.teleport(new Location(p.getWorld(), 300, 64, 50));
		server.tick(5);
		assertTrue(p.getLocation().toVector().distanceSquared(t.getLhand().toVector()) < 4);
		// Health holds at 20 for 158 ticks after the move and drops to 0 on the next tick.
		server.tick(153);
		assertEquals(20, p.getHealth(), 0);
		server.tick(1);
		assertEquals(0, p.getHealth(), 0);
		assertEquals(1, (int) Titan.deaths.get(p));
	}

	@Test
	public void killingTheTitanSavesTheGrabbed() {
		server.op("Fay");
		CraftPlayer p = server.join("Fay", "world");
		// Gus kills the titan while Fay is held; two ticks later Fay is out of damned and her gear
		// is back on.
		grab(p, 500).kill(server.join("Gus", "world"));
		server.tick(2);
		assertTrue(out.toString().contains("[Fay] Fay was saved by Gus!"));
		assertFalse(Titan.damned.contains(p));
		assertTrue(gearOn(p));
	}

	@Test
	public void ownKillIsAnEscape() {
		server.op("Hal");
		CraftPlayer p = server.join("Hal", "world");
		// When the victim kills its own captor, the escape message is given instead of a rescue.
		grab(p, 700).kill(p);
		server.tick(2);
		assertTrue(out.toString().contains("[Hal] Hal escaped?!"));
	}
}
