// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.PacketPlayOutSpawnEntityLiving.
package net.minecraft.server.v1_7_R3;

public class PacketPlayOutSpawnEntityLiving extends Packet {
	private final EntityLiving a;

	public PacketPlayOutSpawnEntityLiving(EntityLiving entity) {
		a = entity;
	}
}
