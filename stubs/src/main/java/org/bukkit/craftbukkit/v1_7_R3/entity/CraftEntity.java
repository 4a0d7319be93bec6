// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) class org.bukkit.craftbukkit.v1_7_R3.entity.CraftEntity:
// the Bukkit face of a server entity, one per entity.
package org.bukkit.craftbukkit.v1_7_R3.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_7_R3.WorldServer;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_7_R3.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.util.Vector;

/**
 * Wraps one server entity and reads its state from the handle; fall distance alone sits in this
 * wrapper, unlike CraftBukkit, which keeps it on the handle.
 */
public class CraftEntity implements Entity {
	protected final net.minecraft.server.v1_7_R3.Entity entity;
	private float fallDistance;
	private EntityDamageEvent lastDamageCause;

	public CraftEntity(net.minecraft.server.v1_7_R3.Entity entity) {
		this.entity = entity;
	}

	public net.minecraft.server.v1_7_R3.Entity getHandle() {
		return entity;
	}

	public Location getLocation() {
		return new Location(getWorld(), entity.locX, entity.locY, entity.locZ, entity.yaw, entity.pitch);
	}

	public World getWorld() {
		return entity.world.getWorld();
	}

	public Vector getVelocity() {
		return new Vector(entity.motX, entity.motY, entity.motZ);
	}

	public void setVelocity(Vector velocity) {
		entity.motX = velocity.getX();
		entity.motY = velocity.getY();
		entity.motZ = velocity.getZ();
	}

	public float getFallDistance() {
		return fallDistance;
	}

	public void setFallDistance(float distance) {
		fallDistance = distance;
	}

	public boolean isOnGround() {
		return entity.onGround;
	}

	public boolean isValid() {
		return entity.valid && !entity.dead;
	}

	public boolean isDead() {
		return !entity.isAlive();
	}

	/** The other entities of the world whose position lies within x, y and z of this one's. */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> list = new ArrayList<Entity>();
		for (net.minecraft.server.v1_7_R3.Entity e : ((CraftWorld) getWorld()).getHandle().entityList) {
			if (e != entity && Math.abs(e.locX - entity.locX) <= x && Math.abs(e.locY - entity.locY) <= y && Math.abs(e.locZ - entity.locZ) <= z) list.add(e.getBukkitEntity());
		}
		return list;
	}

	public EntityType getType() {
		return EntityType.UNKNOWN;
	}

	public void setLastDamageCause(EntityDamageEvent event) {
		lastDamageCause = event;
	}

	public void playEffect(EntityEffect effect) {
		// Only prints a line; CraftBukkit sends the effect to the clients near the entity.
		System.out.println("[effect] " + effect + " " + entity.getId());
	}

	/** Moves the entity, into the location's world if that is another. */
	public boolean teleport(Location location) {
		WorldServer to = ((CraftWorld) location.getWorld()).getHandle();
		if (entity.world != to) {
			((WorldServer) entity.world).entityList.remove(entity);
			to.addEntity(entity, null);
		}
		entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
		// Always true, even for a dead entity, for which CraftBukkit returns false.
		return true;
	}
}
