// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.EntityHuman.
package net.minecraft.server.v1_7_R3;

public abstract class EntityHuman extends EntityLiving {
	public EntityHuman(World world) {
		super(world);
	}
}
