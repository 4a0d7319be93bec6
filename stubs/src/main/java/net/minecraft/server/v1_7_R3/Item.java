// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.Item: the stack
// size field this plugin sets by reflection.
package net.minecraft.server.v1_7_R3;

public class Item {
	private int maxStackSize = 64;
}
