// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.WorldServer: the
// entities of one world and their tick.
package net.minecraft.server.v1_7_R3;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.v1_7_R3.CraftWorld;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;

public class WorldServer extends World {
	public final List<Entity> entityList = new ArrayList<Entity>();
	private final CraftWorld world;

	public WorldServer(String name) {
		world = new CraftWorld(name, this);
	}

	@Override
	public CraftWorld getWorld() {
		return world;
	}

	@Override
	public boolean addEntity(Entity entity, SpawnReason reason) {
		entity.world = this;
		entity.valid = true;
		entityList.add(entity);
		return true;
	}

	/** Ticks every entity, then takes out the dead ones, which are no longer valid. */
	public void tickEntities() {
		for (Entity entity : new ArrayList<Entity>(entityList)) {
			if (entity.dead) continue;
			try {
				entity.h();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		for (Entity entity : new ArrayList<Entity>(entityList)) {
			if (entity.dead) {
				entity.valid = false;
				entityList.remove(entity);
			}
		}
	}
}
