// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.EntityGiantZombie:
// a giant's size.
package net.minecraft.server.v1_7_R3;

public class EntityGiantZombie extends EntityInsentient {
	public EntityGiantZombie(World world) {
		super(world);
		width = 3.6F;
		length = 10.8F;
		setPosition(locX, locY, locZ);
	}
}
