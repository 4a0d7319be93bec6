// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.EntityLiving:
// health, body and head yaw, killer and last damager.
package net.minecraft.server.v1_7_R3;

public abstract class EntityLiving extends Entity {
	/** Body yaw; it follows yaw every tick. */
	public float aM;
	/** Head yaw. */
	public float aO;
	public EntityHuman killer;
	public EntityLiving lastDamager;
	private float health = 20;

	public EntityLiving(World world) {
		super(world);
	}

	/**
	 * No clamp here; the server class keeps health between 0 and the maximum.
	 */
	public void setHealth(float health) {
		this.health = health;
	}

	public float getHealth() {
		return health;
	}

	@Override
	public boolean isAlive() {
		return !dead && health > 0;
	}

	@Override
	public void h() {
		super.h();
		aM = yaw;
	}
}
