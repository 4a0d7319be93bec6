// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.PacketPlayOutAttachEntity.
package net.minecraft.server.v1_7_R3;

public class PacketPlayOutAttachEntity extends Packet {
	private final int a;
	private final Entity b, c;

	public PacketPlayOutAttachEntity(int leash, Entity entity, Entity holder) {
		a = leash;
		b = entity;
		c = holder;
	}
}
