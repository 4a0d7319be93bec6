// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.EntitySilverfish.
package net.minecraft.server.v1_7_R3;

public class EntitySilverfish extends EntityInsentient {
	public EntitySilverfish(World world) {
		super(world);
	}
}
