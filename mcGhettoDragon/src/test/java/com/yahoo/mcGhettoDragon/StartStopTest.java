/*
 * Starts one server with titanspawncap 7 for both tests, which run in name order because the
 * second one stops the server. The first test checks two things: that the config file gains every
 * default next to the written cap, and that spawning stops at 7 giants. The second test checks
 * that stopping marks each titan dead and invalid and clears the giants, and that gear keeps its
 * last state after the stop.
 */
package com.yahoo.mcGhettoDragon;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileReader;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.yaml.snakeyaml.Yaml;

import com.yahoo.mcGhettoDragon.gear.ManeuverGear;
import com.yahoo.mcGhettoDragon.titans.AbnormalTitan;
import com.yahoo.mcGhettoDragon.titans.Titan;

import standin.StandInServer;

/**
 * Name order runs configKeeps... before disableFlags...; the reverse order would leave the first
 * test running on a stopped server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartStopTest {
	static StandInServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start("titanspawncap: 7");
	}

	/**
	 * Titans are found by counting GIANT entities in "world".
	 */
	static int giants() {
		int n = 0;
		for (Entity e : server.world("world").getEntities()) if (e.getType() == EntityType.GIANT) n++;
		return n;
	}

	@Test
	public void configKeepsValuesFillsDefaultsAndCapsSpawns() throws Exception {
		Object file = new Yaml().load(new FileReader(new File(TestServer.folder, "AOT/config.yml")));
		assertEquals(new Yaml().load("{validitems: [IRON_SWORD], enabledworlds: [world], titanworlds: [world], titanspawncap: 7,"
				+ " maxtitanperplayer: 5, titanspawnrate: 3, abnormalspawnchance: 25, aberrantspawnchance: 25, twelvemeterspawnchance: 35}"), file);
		server.join("A", "world");
		// With two players 1000 blocks apart and 100 ticks run, the assert expects exactly 7
		// giants in the world, the configured cap.
		server.join("B", "world").teleport(new Location(server.world("world"), 1000, 64, 0));
		server.tick(100);
		assertEquals(7, giants());
	}

	@Test
	public void disableFlagsTitansAndStopsTasks() {
		new AbnormalTitan(server.world("world").getHandle()).spawn(new Vector(-500, 64, 0));
		server.op("C");
		CraftPlayer p = server.join("C", "world");
		p.itemInHand = new ItemStack(Material.IRON_SWORD);
		server.tick(1);
		assertTrue(ManeuverGear.gearByPlayer.get(p).isEnabled());
		server.stop();
		assertFalse(Titan.titans.isEmpty());
		for (Titan t : Titan.titans) assertTrue(t.dead && !t.valid);
		// Elsewhere, holding an item other than the sword turns the gear off. Here it still reads
		// enabled after 60 ticks, so nothing updates it once the server has stopped.
		p.itemInHand = new ItemStack(Material.AIR);
		server.tick(60);
		assertEquals(0, giants());
		assertTrue(ManeuverGear.gearByPlayer.get(p).isEnabled());
	}
}
