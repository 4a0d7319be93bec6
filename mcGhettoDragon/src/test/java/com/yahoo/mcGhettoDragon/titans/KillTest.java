/*
 * Checks how titans die. A sword click at the nape from behind kills the titan: killer is set at
 * once, while the death event and the removal follow on the next tick. The same click from the
 * front does nothing. Only CUSTOM damage gets through; other damage leaves health at 3000. A
 * listener registered for the class records every EntityDeathEvent so the tests can look up a
 * titan's death.
 */
package com.yahoo.mcGhettoDragon.titans;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

import com.yahoo.mcGhettoDragon.AOT;
import com.yahoo.mcGhettoDragon.TestServer;

import standin.StandInServer;

public class KillTest {
	static StandInServer server;
	static List<EntityDeathEvent> deaths = new ArrayList<EntityDeathEvent>();

	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start("titanworlds: []");
		// Registered with AOT.plugin as owner; each death event is kept in deaths in the order it
		// arrives.
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onDeath(EntityDeathEvent e) {
				deaths.add(e);
			}
		}, AOT.plugin);
	}

	/**
	 * Spawns an AbnormalTitan at x, 64, 0 and runs 20 ticks before it is struck.
	 */
	static Titan titan(int x) {
		AbnormalTitan t = new AbnormalTitan(server.world("world").getHandle());
		t.spawn(new Vector(x, 64, 0));
		server.tick(20);
		return t;
	}

	/** The player clicks 2 blocks from the titan at nape height, looking at it: yaw titan's + turn. */
	static Titan strike(CraftPlayer p, int x, float turn) {
		Titan t = titan(x);
		// Seven blocks above the titan's base, with yaw equal to the titan's plus turn and level
		// pitch.
		Location l = new Location(p.getWorld(), t.locX, t.locY + 7, t.locZ, t.yaw + turn, 0);
		// Stepping 2 back along the view leaves the player 2 blocks from that point, looking at
		// it. With turn 0 the player is behind the titan facing the same way; with 180 the player
		// is in front, facing it.
		p.teleport(l.add(l.getDirection().multiply(-2)));
		// The first click; in the nape test Ann makes it empty-handed, and it sets no killer.
		server.click(p);
		return t;
	}

	static LivingEntity died(Titan t) {
		for (EntityDeathEvent e : deaths) if (e.getEntity() == t.getBukkitEntity()) return (LivingEntity) e.getEntity();
		return null;
	}

	@Test
	public void napeStrikeFromBehindKills() {
		CraftPlayer p = server.join("Ann", "world");
		Titan t = strike(p, 100, 0);
		assertNull(t.killer);
		p.itemInHand = new ItemStack(Material.IRON_SWORD);
		// From the same spot, now holding a sword, the click itself sets killer, but no death
		// event has fired yet.
		server.click(p);
		assertSame(p, t.killer);
		assertNull(died(t));
		// After one tick the death event arrives with Ann as killer, and the titan is gone from
		// the world's entity list and from Titan.titans.
		server.tick(1);
		assertSame(p, died(t).getKiller());
		assertFalse(server.world("world").getHandle().entityList.contains(t));
		assertFalse(Titan.titans.contains(t));
	}

	@Test
	public void strikeFromTheFrontMisses() {
		CraftPlayer p = server.join("Bo", "world");
		p.itemInHand = new ItemStack(Material.IRON_SWORD);
		// With turn 180 the player stands in front, facing the titan.
		Titan t = strike(p, 300, 180);
		server.tick(1);
		assertNull(died(t));
		assertEquals(3000, t.getHealth(), 0);
		assertTrue(Titan.titans.contains(t));
	}

	@Test
	public void onlyCustomDamageReachesATitan() {
		Titan t = titan(500);
		((LivingEntity) t.getBukkitEntity()).damage(5, server.join("Cy", "world"));
		assertEquals(3000, t.getHealth(), 0);
		// A CUSTOM damage event passed through the plugin manager is left uncancelled.
		EntityDamageEvent e = new EntityDamageEvent(t.getBukkitEntity(), EntityDamageEvent.DamageCause.CUSTOM, 5);
		server.getPluginManager().callEvent(e);
		assertFalse(e.isCancelled());
	}
}
