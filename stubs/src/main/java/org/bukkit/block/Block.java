// Stand-in for the Bukkit 1.7.9 API type org.bukkit.block.Block: only the members this plugin calls.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
	Material getType();

	Block getRelative(BlockFace face);

	Block getRelative(BlockFace face, int distance);

	BlockState getState();

	int getX();

	int getY();

	int getZ();
}
