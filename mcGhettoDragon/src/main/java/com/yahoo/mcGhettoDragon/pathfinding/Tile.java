/*
 * Holds one fixed world position on a path, with a Location built once from it and a jump flag.
 * Pather creates these from search pads, marks a jump when the next tile rises more than the step
 * height, and reads the flag when the tile is reached.
 */
package com.yahoo.mcGhettoDragon.pathfinding;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

public class Tile {
	private World world;
	private double x;
	private double y;
	private double z;
	private Location location;
	private boolean jump;
	public Tile(World w, double px, double py, double pz, boolean j) {
		this(w, px, py, pz);
		jump = j;
	}
	public Tile(World w, double px, double py, double pz) {
		world = w;
		x = px;
		y = py;
		z = pz;
		location = new Location(w, px, py, pz);
		jump = false;
	}
	
	public World getWorld() {
		return world;
	}
	public double getX() {
		return x;
	}
	public double getY() {
		return y;
	}
	public double getZ() {
		return z;
	}
	public Block getBlock() {
		return location.getBlock();
	}
	public Location getLocation() {
		return location;
	}
	public boolean shouldJump() {
		return jump;
	}
	public void setJump(boolean j) {
		jump = j;
	}
}
