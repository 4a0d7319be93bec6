// Stand-in for the Bukkit 1.7.9 API type org.bukkit.entity.Damageable: only the members this plugin calls.
package org.bukkit.entity;

public interface Damageable extends Entity {
	void damage(double amount, Entity source);

	double getHealth();

	void setHealth(double health);
}
