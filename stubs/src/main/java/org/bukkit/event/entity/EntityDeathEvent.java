// Stand-in for the Bukkit 1.7.9 API type org.bukkit.event.entity.EntityDeathEvent.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent extends EntityEvent {
	/**
	 * The drops are dropped here, while Bukkit keeps them for getDrops.
	 */
	public EntityDeathEvent(LivingEntity entity, List<ItemStack> drops) {
		super(entity);
	}
}
