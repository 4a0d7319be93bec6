// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.PacketPlayOutNamedEntitySpawn:
// the player's entity id and its profile (field b).
package net.minecraft.server.v1_7_R3;

import net.minecraft.util.com.mojang.authlib.GameProfile;

public class PacketPlayOutNamedEntitySpawn extends Packet {
	private final int a;
	private GameProfile b;

	public PacketPlayOutNamedEntitySpawn(EntityHuman human) {
		a = human.getId();
		b = new GameProfile(null, human.getName());
	}
}
