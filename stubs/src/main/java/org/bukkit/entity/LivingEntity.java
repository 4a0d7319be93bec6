// Stand-in for the Bukkit 1.7.9 API type org.bukkit.entity.LivingEntity: only the members this plugin calls.
package org.bukkit.entity;

import org.bukkit.Location;

public interface LivingEntity extends Entity, Damageable {
	Location getEyeLocation();

	Player getKiller();

	void setLastDamage(double damage);
}
