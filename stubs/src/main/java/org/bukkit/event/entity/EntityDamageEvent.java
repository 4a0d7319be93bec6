// Stand-in for the Bukkit 1.7.9 API type org.bukkit.event.entity.EntityDamageEvent: only the members
// this plugin calls, plus getDamage, which the server applies when the event is not cancelled.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
	public enum DamageCause {
		ENTITY_ATTACK, CUSTOM
	}

	private final DamageCause cause;
	/**
	 * The damage is fixed here, while Bukkit's setDamage can change it.
	 */
	private final double damage;
	private boolean cancelled;

	public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
		super(damagee);
		this.cause = cause;
		this.damage = damage;
	}

	public DamageCause getCause() {
		return cause;
	}

	public double getDamage() {
		return damage;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
