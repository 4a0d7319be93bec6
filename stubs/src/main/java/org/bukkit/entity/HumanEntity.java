// Stand-in for the Bukkit 1.7.9 API type org.bukkit.entity.HumanEntity: only the members this plugin calls.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.ItemStack;

public interface HumanEntity extends LivingEntity {
	String getName();

	ItemStack getItemInHand();

	boolean isBlocking();

	GameMode getGameMode();
}
