// Stand-in for the Bukkit 1.7.9 API type org.bukkit.material.MaterialData: a block's material, as
// BlockState.getData gives it.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {
	/**
	 * The type is dropped here, while Bukkit keeps it for getItemType.
	 */
	public MaterialData(Material type) {
	}
}
