// Stand-in for the Bukkit 1.7.9 API type org.bukkit.event.entity.CreatureSpawnEvent: only its
// SpawnReason, which this plugin passes when it adds a titan to a world.
package org.bukkit.event.entity;

public class CreatureSpawnEvent {
	public enum SpawnReason {
		NATURAL
	}
}
