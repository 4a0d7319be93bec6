// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.PacketPlayOutEntityDestroy.
package net.minecraft.server.v1_7_R3;

public class PacketPlayOutEntityDestroy extends Packet {
	private final int[] a;

	public PacketPlayOutEntityDestroy(int... ids) {
		a = ids;
	}
}
