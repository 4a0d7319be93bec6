// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) class org.bukkit.craftbukkit.v1_7_R3.entity.CraftLivingEntity:
// the Bukkit face of a living server entity; a giant reports EntityType.GIANT.
package org.bukkit.craftbukkit.v1_7_R3.entity;

import net.minecraft.server.v1_7_R3.EntityGiantZombie;
import net.minecraft.server.v1_7_R3.EntityLiving;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * Last damage stays in this wrapper; CraftBukkit sets it on the handle.
 */
public class CraftLivingEntity extends CraftEntity implements LivingEntity {
	private double lastDamage;

	public CraftLivingEntity(EntityLiving entity) {
		super(entity);
	}

	@Override
	public EntityLiving getHandle() {
		return (EntityLiving) entity;
	}

	@Override
	public EntityType getType() {
		return entity instanceof EntityGiantZombie ? EntityType.GIANT : EntityType.UNKNOWN;
	}

	public Location getEyeLocation() {
		Location loc = getLocation();
		loc.setY(loc.getY() + entity.length * 0.85);
		return loc;
	}

	public Player getKiller() {
		return getHandle().killer == null ? null : (Player) getHandle().killer.getBukkitEntity();
	}

	public void setLastDamage(double damage) {
		lastDamage = damage;
	}

	/** Tells the listeners, then, unless one cancels it, takes the amount off the health. */
	public void damage(double amount, Entity source) {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(source, this, EntityDamageEvent.DamageCause.ENTITY_ATTACK, amount);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) setHealth(getHealth() - event.getDamage());
	}

	public double getHealth() {
		return getHandle().getHealth();
	}

	public void setHealth(double health) {
		// CraftBukkit throws for health below zero or above the maximum; this checks nothing.
		getHandle().setHealth((float) health);
	}
}
