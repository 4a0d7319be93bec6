// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.Entity: the
// fields and members this plugin uses, and a plain tick (motion, gravity, landing on solid blocks).
package net.minecraft.server.v1_7_R3;

import org.bukkit.craftbukkit.v1_7_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;

public abstract class Entity {
	private static int nextId = 1;

	private final int id = nextId++;
	private CraftEntity bukkitEntity;
	private boolean invisible;
	public World world;
	public double locX, locY, locZ;
	public double motX, motY, motZ;
	public float yaw, pitch;
	public final AxisAlignedBB boundingBox = new AxisAlignedBB();
	public boolean dead, valid, onGround;
	/** Width, body height (length, which the plugin reads as the vertical size) and y offset (height). */
	public float width = 0.6F, length = 1.8F, height;
	/** Step height. */
	public float W = 0.5F;
	protected int ticksLived, fireTicks;
	protected boolean fireProof;

	public Entity(World world) {
		this.world = world;
		setPosition(0, 0, 0);
	}

	public int getId() {
		return id;
	}

	public void die() {
		dead = true;
	}

	public boolean isAlive() {
		return !dead;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	public void setLocation(double x, double y, double z, float yaw, float pitch) {
		this.yaw = yaw;
		this.pitch = pitch;
		setPosition(x, y, z);
	}

	/** Moves the entity and its bounding box, which stands on the position, width wide and length tall. */
	public void setPosition(double x, double y, double z) {
		locX = x;
		locY = y;
		locZ = z;
		boundingBox.set(x - width / 2, y, z - width / 2, x + width / 2, y + length, z + width / 2);
	}

	public CraftEntity getBukkitEntity() {
		if (bukkitEntity == null) {
			if (this instanceof EntityPlayer) bukkitEntity = new CraftPlayer((EntityPlayer) this);
			else if (this instanceof EntityLiving) bukkitEntity = new CraftLivingEntity((EntityLiving) this);
			else bukkitEntity = new CraftEntity(this);
		}
		return bukkitEntity;
	}

	public String getName() {
		return getClass().getSimpleName();
	}

	/** One tick: fall by gravity, move by the motion, and land on top of the first solid block passed on the way down. */
	public void h() {
		ticksLived++;
		motY -= 0.08;
		double x = locX + motX, y = locY + motY, z = locZ + motZ;
		onGround = false;
		if (motY <= 0) {
			org.bukkit.World w = world.getWorld();
			for (int by = (int) Math.floor(locY) - 1; by >= (int) Math.floor(y) - 1; by--) {
				if (w.getBlockAt((int) Math.floor(x), by, (int) Math.floor(z)).getType().isSolid()) {
					y = by + 1;
					motY = 0;
					onGround = true;
					break;
				}
			}
		}
		setPosition(x, y, z);
		motY *= 0.98;
	}
}
