// Stand-in for the Bukkit 1.7.9 API type org.bukkit.event.entity.EntityDamageByEntityEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
	public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, double damage) {
		// The damager is dropped here, while Bukkit keeps it for getDamager.
		super(damagee, cause, damage);
	}
}
