// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.PacketPlayOutEntityTeleport.
package net.minecraft.server.v1_7_R3;

public class PacketPlayOutEntityTeleport extends Packet {
	private final Entity a;

	public PacketPlayOutEntityTeleport(Entity entity) {
		a = entity;
	}
}
