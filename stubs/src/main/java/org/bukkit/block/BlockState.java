// Stand-in for the Bukkit 1.7.9 API type org.bukkit.block.BlockState: only the member this plugin calls.
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public interface BlockState {
	MaterialData getData();
}
