/*
 * Holds one grid cell for Path's search: its x/z offset from the path start, its ground y and
 * block, and A* bookkeeping (costs, parent links, open/closed flags) that Path reads and changes
 * directly.
 */
package com.yahoo.mcGhettoDragon.pathfinding;

import org.bukkit.block.Block;

public class Pad{//path tile

	public Path path;
	public int x, y, z;
	public Block block;
	public boolean avoid;
	public boolean isTarget;
	public Pad Parent;
	public Pad ParentOf;
	public int distance;
	public int movementcost;
	public float score;
	public int pos;
	public boolean open;
	public boolean closed;
	
	public Pad(Path path, int x, int y, int z, Block block){
		this.path = path;
		this.block = block;
		this.x = x;
		this.y = y;
		this.z = z;
		this.avoid = false;
		this.distance = 0;
		this.movementcost = 0;
		this.score = 0f;
		// Self-links mean no parent or child yet; tracePath stops at a self-parented tile, and
		// findShortest treats a self ParentOf as a leaf.
		this.Parent = this;
		this.ParentOf = this;
		this.isTarget = false;
		this.pos = -1;
		this.open = false;
		this.closed = false;
	}

	/**
	 * Compares hash codes only; because it takes a Pad, it overloads equals(Object) rather than
	 * overriding it.
	 */
	public boolean equals(Pad n){
		if(n.hashCode() == this.hashCode()){
			return true;
		}
		return false;
	}
	
}
