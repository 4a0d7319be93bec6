// Stand-in for the Bukkit 1.7.9 API type org.bukkit.entity.Entity: only the members this plugin calls.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.util.Vector;

public interface Entity {
	Location getLocation();

	World getWorld();

	Vector getVelocity();

	void setVelocity(Vector velocity);

	float getFallDistance();

	void setFallDistance(float distance);

	boolean isOnGround();

	boolean isValid();

	boolean isDead();

	List<Entity> getNearbyEntities(double x, double y, double z);

	EntityType getType();

	void setLastDamageCause(EntityDamageEvent event);

	void playEffect(EntityEffect effect);

	boolean teleport(Location location);
}
