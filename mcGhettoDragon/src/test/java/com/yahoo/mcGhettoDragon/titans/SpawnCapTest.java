package com.yahoo.mcGhettoDragon.titans;

import static org.junit.Assert.*;

import org.bukkit.GameMode;
import org.bukkit.craftbukkit.v1_7_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.BeforeClass;
import org.junit.Test;

import com.yahoo.mcGhettoDragon.TestServer;

import standin.StandInServer;

/** Job 4: titanspawncap holds within a run, though one player's allowance (5 by default) is larger. */
public class SpawnCapTest {
	static StandInServer server;
	static CraftWorld world;

	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start("titanspawncap: 1");
		world = server.world("world");
		// The spawner needs a player to spawn around; creative keeps that player out of the
		// titans' attacks.
		server.join("Steve", "world").gameMode = GameMode.CREATIVE;
	}

	@Test
	public void capOfOneKeepsOneTitanInTheWorld() {
		int most = 0;
		for (int round = 0; round < 60; round++) {
			int titans = 0;
			// every other run starts from none; the others find the titan left in place
			for (Entity e : world.getEntities()) {
				// On even rounds the run starts with no titans; on odd rounds the one already
				// standing must stop it spawning another.
				if (e.getType() == EntityType.GIANT && round % 2 == 0) ((CraftEntity) e).getHandle().die();
			}
			// 25 ticks make sure the spawner runs once.
			server.tick(25);
			for (Entity e : world.getEntities()) titans += e.getType() == EntityType.GIANT ? 1 : 0;
			assertTrue(titans <= 1);
			most = Math.max(most, titans);
		}
		// Reaching 1 shows the spawner did spawn.
		assertEquals(1, most);
	}
}
