// Stand-in for the Bukkit 1.7.9 API type org.bukkit.Material: the constants this plugin uses, the
// ground (GRASS, STONE, DIRT) and hand items (IRON_SWORD, STICK) of the stand-in server, and isSolid.
package org.bukkit;

public enum Material {
	AIR, GRASS, STONE, DIRT, WOOD, COBBLESTONE, BRICK, LOG, LOG_2, LEAVES, LEAVES_2,
	WATER, STATIONARY_WATER, WATER_LILY, LONG_GRASS, RED_MUSHROOM, RED_ROSE, WHEAT, REDSTONE_WIRE, SNOW,
	FENCE, FENCE_GATE, NETHER_FENCE, WOODEN_DOOR, WOOD_DOOR, IRON_DOOR, IRON_DOOR_BLOCK, WOOD_PLATE,
	STEP, WOOD_STEP, WOOD_STAIRS, COBBLESTONE_STAIRS, BRICK_STAIRS, NETHER_BRICK_STAIRS, SANDSTONE_STAIRS,
	ACACIA_STAIRS, BIRCH_WOOD_STAIRS, JUNGLE_WOOD_STAIRS, DARK_OAK_STAIRS,
	IRON_SWORD, STICK;

	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** Whether an entity stands on this block; the open flag of doors and gates is not taken into account. */
	public boolean isSolid() {
		switch (this) {
		case AIR: case WATER: case STATIONARY_WATER: case WATER_LILY: case LONG_GRASS: case RED_MUSHROOM:
		case RED_ROSE: case WHEAT: case REDSTONE_WIRE: case SNOW: case WOOD_PLATE: case IRON_SWORD: case STICK:
			return false;
		default:
			return true;
		}
	}
}
