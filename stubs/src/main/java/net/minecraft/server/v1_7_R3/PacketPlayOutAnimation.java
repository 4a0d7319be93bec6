// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.PacketPlayOutAnimation.
package net.minecraft.server.v1_7_R3;

public class PacketPlayOutAnimation extends Packet {
	private final Entity a;
	private final int b;

	public PacketPlayOutAnimation(Entity entity, int animation) {
		a = entity;
		b = animation;
	}
}
