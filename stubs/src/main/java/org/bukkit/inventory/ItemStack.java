// Stand-in for the Bukkit 1.7.9 API type org.bukkit.inventory.ItemStack: only the members this plugin
// calls; equal by type and amount.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	private final int amount;

	public ItemStack(Material type) {
		this.type = type;
		this.amount = 1;
	}

	public Material getType() {
		return type;
	}

	@Override
	public boolean equals(Object o) {
		// The amount is always 1 here, and Bukkit's equals also compares durability and meta.
		return o instanceof ItemStack && ((ItemStack) o).type == type && ((ItemStack) o).amount == amount;
	}

	@Override
	public int hashCode() {
		return 31 * type.ordinal() + amount;
	}
}
