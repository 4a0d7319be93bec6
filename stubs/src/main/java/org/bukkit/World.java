// Stand-in for the Bukkit 1.7.9 API type org.bukkit.World: only the members this plugin calls, plus
// getBlockAt, through which a Location reaches its block.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public interface World {
	String getName();

	List<Entity> getEntities();

	List<Player> getPlayers();

	void playSound(Location location, Sound sound, float volume, float pitch);

	Block getBlockAt(int x, int y, int z);
}
