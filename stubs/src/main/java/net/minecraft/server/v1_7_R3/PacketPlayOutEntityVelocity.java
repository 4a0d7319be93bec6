// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.PacketPlayOutEntityVelocity.
package net.minecraft.server.v1_7_R3;

public class PacketPlayOutEntityVelocity extends Packet {
	private final int a;
	private final double b, c, d;

	public PacketPlayOutEntityVelocity(int id, double x, double y, double z) {
		a = id;
		b = x;
		c = y;
		d = z;
	}
}
