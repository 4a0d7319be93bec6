// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) block classes: a place in a world, read and set through
// it; doors and gates carry an open flag, read through getState().getData() as Openable.
package org.bukkit.craftbukkit.v1_7_R3;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.material.MaterialData;
import org.bukkit.material.Openable;

public class CraftBlock implements Block, BlockState {
	private final CraftWorld world;
	private final int x, y, z;

	CraftBlock(CraftWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		Material type = world.blocks.get(CraftWorld.key(x, y, z));
		return type != null ? type : (y < 64 ? Material.GRASS : Material.AIR);
	}

	public void setType(Material type) {
		world.blocks.put(CraftWorld.key(x, y, z), type);
	}

	public void setOpen(boolean open) {
		if (open) world.open.add(CraftWorld.key(x, y, z));
		else world.open.remove(CraftWorld.key(x, y, z));
	}

	public Block getRelative(BlockFace face) {
		return getRelative(face, 1);
	}

	public Block getRelative(BlockFace face, int distance) {
		return new CraftBlock(world, x + face.getModX() * distance, y + face.getModY() * distance, z + face.getModZ() * distance);
	}

	/**
	 * Gives the block itself, so its data always reads the world as it is now; CraftBukkit gives a
	 * snapshot state that keeps the values from when it was taken.
	 */
	public BlockState getState() {
		return this;
	}

	public MaterialData getData() {
		switch (getType()) {
		case FENCE_GATE: case WOODEN_DOOR: case WOOD_DOOR: case IRON_DOOR: case IRON_DOOR_BLOCK:
			return new Opening(getType(), world.open.contains(CraftWorld.key(x, y, z)));
		default:
			return new MaterialData(getType());
		}
	}

	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }

	private static class Opening extends MaterialData implements Openable {
		private final boolean open;

		Opening(Material type, boolean open) {
			super(type);
			this.open = open;
		}

		public boolean isOpen() {
			return open;
		}
	}
}
