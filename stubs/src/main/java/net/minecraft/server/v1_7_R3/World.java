// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.World: only the
// members this plugin calls.
package net.minecraft.server.v1_7_R3;

import org.bukkit.craftbukkit.v1_7_R3.CraftWorld;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;

public abstract class World {
	public abstract CraftWorld getWorld();

	public abstract boolean addEntity(Entity entity, SpawnReason reason);
}
