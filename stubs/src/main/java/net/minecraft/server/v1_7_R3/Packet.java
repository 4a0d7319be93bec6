// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.Packet.
package net.minecraft.server.v1_7_R3;

public abstract class Packet {
}
