/*
 * Finds a walking route across a square grid of ground tiles around a start point toward a target,
 * for a mover with a given step rise, height and width. The constructor turns the target into an
 * offset from the floored start and clamps it. build then fills Tiles with one Pad per column, so
 * pather's world and its ignore and avoid sets must be ready before construction. calculate runs
 * an A*-style search from tile (0, 0), using the Open and Closed maps and the flags on each Pad
 * and calling checkaccessible for every step; tracePath turns the returned tile into the route.
 * calculate does not clear the maps or the Pad fields, so a second search on the same Path starts
 * from the first one's state.
 */
package com.yahoo.mcGhettoDragon.pathfinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.material.Openable;
import org.bukkit.util.Vector;

public class Path {


	public static float sqrt2 = (float) Math.sqrt(2);
	public List<Pad> Tiles = new ArrayList<Pad>();
	public Map<Integer, Pad> Open = new HashMap<Integer, Pad>();
	public Map<Integer, Pad> Closed = new HashMap<Integer, Pad>();
	public Pather pather;
	
	public int size;
	public int targetx, targetz;
	public double startx, starty, startz;
	public int maxdist;
	public double rise, height, width;
	public int halfwidth;
	public boolean maxed;


	
	public Path(Pather pather, int size, double startx, double starty, double startz, double targetx, double targetz, double rise, double height, double width){
		this.pather = pather;
		this.size = size;
		this.rise = rise;
		this.height = height;
		this.width = width;
		this.halfwidth = (int) Math.ceil(width / 2);
		// Grid half-size times sqrt(2), minus one: size 10 gives floor(14.14 - 1) = 13.
		this.maxdist = (int)Math.floor(size * sqrt2 - 1);
		this.maxed = false;
		this.startx = Math.floor(startx);
		this.starty = Math.floor(starty);
		this.startz = Math.floor(startz);
		Vector dir = (new Vector(targetx-startx, 0, targetz-startz)).normalize();
		this.targetx = (int) Math.floor(targetx-startx);
		this.targetz = (int) Math.floor(targetz-startz);
		// A target beyond size on either axis is pulled in along the same direction to maxdist,
		// then clamped to plus or minus size. Example: size 10, offset (40, 0): dir (1, 0) times
		// 13 is (13, 0), clamped to (10, 0). build only covers -10..9, so that target tile doesn't
		// exist, and calculate returns the tile it reached next to it.
		if(Math.abs(this.targetx) > size || Math.abs(this.targetz) > size){
			dir = dir.multiply(maxdist);
			this.targetx = (int) Math.max(Math.min(Math.floor(dir.getX()), this.size), -this.size);
			this.targetz = (int) Math.max(Math.min(Math.floor(dir.getZ()), this.size), -this.size);
		}
		build();
	}
	
	
	/**
	 * Open and Closed are keyed by the tile's hashCode, and pos keeps that key so ResetTile and
	 * NeutralizeTile can remove the tile later.
	 */
	public void OpenTile(Pad tile){
		Open.put(tile.hashCode(), tile);
        tile.open = true;
        tile.pos = tile.hashCode();
	}
	
	
	public void CloseTile(Pad tile){
		Closed.put(tile.hashCode(), tile);
        tile.closed = true;
        tile.pos = tile.hashCode();
	}
	
	/**
	 * Removes the tile only from the open set and leaves closed state alone; calculate calls it
	 * just before CloseTile.
	 */
	public void ResetTile(Pad tile){
        if(tile.open){
            tile.open = false;
            Open.remove(tile.pos);
        }
	}


	public void NeutralizeTile(Pad tile){
		if(tile.open){
            tile.open = false;
            Open.remove(tile.pos);
        } else if(tile.closed){
            tile.closed = false;
            Closed.remove(tile.pos);
        }
	}
	
	
	/**
	 * Linear scan over all (2*size)^2 tiles, e.g. 400 for size 10; returns null outside the grid,
	 * which callers treat as a missing tile.
	 */
	public Pad getTile(int x, int z){
		for(Pad iter : Tiles){
			if(iter.x == x && iter.z == z){
				return iter;
			}
		}
		return null;
	}
	
	
	private void build(){
		// Covers -size to size-1 on both axes, so the grid is 2*size tiles wide on each side.
		for(int x = -size; x < size; x++){
			for(int z = -size; z < size; z++){
				Location loc = new Location(pather.getWorld(), startx + x, starty, startz + z);
				// Climbs out of solid blocks, then drops while the block underneath is in the
				// ignore set, also skipping zero-height blocks such as open doors, gates and
				// wooden plates. getBlockHeight returns 1 for air, so only pather.ignore decides
				// which blocks can be passed through.
				while(!pather.ignore.contains(loc.getBlock().getType()) && getBlockHeight(loc.getBlock()) > 0){
					loc.setY(loc.getY() + 1);
				}
				while(pather.ignore.contains(loc.getBlock().getRelative(BlockFace.DOWN).getType())){
					loc.setY(loc.getY() - 1);	
					while(getBlockHeight(loc.getBlock()) <= 0){
						loc.setY(loc.getY() - 1);
					}
				}
				Pad tile = new Pad(this, x, (int) Math.ceil(loc.getY()), z, loc.getBlock());
				Tiles.add(tile);
				// Manhattan distance to the target times 10, matching the 10-per-step cost: tile
				// (2, 3) with target (5, -1) gives (3 + 4) * 10 = 70.
				tile.distance = (Math.abs(targetx - x) + Math.abs(targetz - z)) * 10;
				// Any block that isn't ignored and has non-zero height within height-1 blocks
				// above the tile marks it avoid; no tile is open yet during build, so
				// NeutralizeTile only clears flags here.
				for(int up = 1; up < height; up++){
					if(!pather.ignore.contains(tile.block.getRelative(BlockFace.UP, up).getType()) && getBlockHeight(tile.block.getRelative(BlockFace.UP, up)) > 0){
						NeutralizeTile(tile);
						tile.avoid = true;
					}
				}
				// loc now points at the block under the tile; standing on a pather.avoid material
				// excludes the tile.
				loc.setY(loc.getY() - 1);
				if(pather.avoid.contains(loc.getBlock().getType())){
					NeutralizeTile(tile);
					tile.avoid = true;
				}
			}
		}
	}

	
	/**
	 * x and z are the coordinates of the tile being moved from; the result combines step height,
	 * headroom, body width and corner-cutting checks, and any failure gives false.
	 */
	public boolean checkaccessible(Pad pad, int x, int z){
		
		if(pad == null) return false;
		
		if(pad.avoid){
			return false;
		}
		
		// Clamping the offset to -1..1 and stepping back from pad gives the adjacent tile toward
		// (x, z); for the calls from calculate, that is the source tile itself.
		int neighborx = pad.x - Math.min(Math.max(pad.x - x, -1), 1);
		int neighborz = pad.z - Math.min(Math.max(pad.z - z, -1), 1);

		// Starts false and only the source-neighbor branch can set it, so a missing neighbor fails
		// the whole check.
		boolean accessible = false;
		Pad neighbor = getTile(neighborx, neighborz);
		if(neighbor != null){
			double h1 = getBlockHeight(pad.block.getRelative(BlockFace.DOWN));
			double h2 = getBlockHeight(neighbor.block.getRelative(BlockFace.DOWN));
			// Ground top is y - 1 plus the height of the block below, with a zero-height block
			// counted as 1 in one bound and 0 in the other, whichever favors passing; the
			// difference must lie strictly inside (-rise, rise). Example: rise 1, both tiles on
			// full blocks, pad one higher: a difference of 1 is not < 1, so the step fails; a slab
			// under pad makes it 0.5, and it passes.
			if(((pad.y - 1 + (h1 == 0 ? 1 : h1)) - (neighbor.y - 1 + (h2 == 0 ? 0 : h2))) > -rise && ((pad.y - 1 + (h1 == 0 ? 0 : h1)) - (neighbor.y - 1 + (h2 == 0 ? 1 : h2))) < rise){
				accessible = true;
			}
			if(accessible){
				// The headroom range is shifted by the height difference: with height 2 and the
				// neighbor one block higher, up runs over 2 only, checking the block two above
				// pad.block.
				for(int up = Math.max(1+(neighbor.y - pad.y), 0); up < height + (neighbor.y - pad.y); up++){
					if(!pather.ignore.contains(pad.block.getRelative(BlockFace.UP, up).getType()) && getBlockHeight(pad.block.getRelative(BlockFace.UP, up)) > 0){
						accessible = false;
					}
				}
			}
		}
		

		// Every tile within halfwidth on both axes (width 1 gives a 3x3 square, pad included) must
		// pass the step test against pad and have clear headroom; tiles outside the grid are
		// skipped.
		for(int w1 = -halfwidth; w1 <= halfwidth && accessible; w1++){
			for(int w2 = -halfwidth; w2 <= halfwidth && accessible; w2++){
				neighbor = getTile(pad.x + w1, pad.z + w2);
				if(neighbor != null){
					double h1 = getBlockHeight(pad.block.getRelative(BlockFace.DOWN));
					double h2 = getBlockHeight(neighbor.block.getRelative(BlockFace.DOWN));
					// This is the negation of the earlier step test, so a gap exactly equal to
					// rise fails here too.
					if(((pad.y - 1 + (h1 == 0 ? 1 : h1)) - (neighbor.y - 1 + (h2 == 0 ? 0 : h2))) <= -rise || ((pad.y - 1 + (h1 == 0 ? 0 : h1)) - (neighbor.y - 1 + (h2 == 0 ? 1 : h2))) >= rise){
						accessible = false;
					}
					if(accessible){
						for(int up = Math.max(1+(pad.y - neighbor.y), 0); up < height + (pad.y - neighbor.y); up++){
							if(!pather.ignore.contains(neighbor.block.getRelative(BlockFace.UP, up).getType()) && getBlockHeight(neighbor.block.getRelative(BlockFace.UP, up)) > 0){
								accessible = false;
							}
						}
					}
				}
			}
		}
		
		// Corner check: the tiles one step back along x only and along z only must each pass the
		// height test. For a straight move, one of them is pad itself, which always passes when
		// rise is positive.
		if(accessible){
			boolean checka = false;
			boolean checkb = false;
			neighbor = getTile(pad.x - Math.min(Math.max(pad.x - x, -1), 1), pad.z);
			if(neighbor != null){
				double h1 = getBlockHeight(pad.block.getRelative(BlockFace.DOWN));
				double h2 = getBlockHeight(neighbor.block.getRelative(BlockFace.DOWN));
				if(((pad.y - 1 + (h1 == 0 ? 1 : h1)) - (neighbor.y - 1 + (h2 == 0 ? 0 : h2))) > -rise && ((pad.y - 1 + (h1 == 0 ? 0 : h1)) - (neighbor.y - 1 + (h2 == 0 ? 1 : h2))) < rise){
					checka = true;
				}
			}
			neighbor = getTile(pad.x, pad.z - Math.min(Math.max(pad.z - z, -1), 1));
			if(neighbor != null){
				double h1 = getBlockHeight(pad.block.getRelative(BlockFace.DOWN));
				double h2 = getBlockHeight(neighbor.block.getRelative(BlockFace.DOWN));
				if(((pad.y - 1 + (h1 == 0 ? 1 : h1)) - (neighbor.y - 1 + (h2 == 0 ? 0 : h2))) > -rise && ((pad.y - 1 + (h1 == 0 ? 0 : h1)) - (neighbor.y - 1 + (h2 == 0 ? 1 : h2))) < rise){
					checkb = true;
				}
			}
			accessible = (checka && checkb);
		}
		
		return accessible;
	}
	
	
	/**
	 * max caps how many tiles are expanded. The result is the target tile linked behind the last
	 * tile, or the best leaf from findShortest when capped or out of open tiles (possibly null),
	 * or the current tile when the target is outside the grid.
	 */
	public Pad calculate(int max){
		Pad tile = getTile(0, 0);
		Pad finaltile = tile;
		OpenTile(tile);
		
        int count = 0; 
        while(!Open.isEmpty()){
            // Moves the current tile from open to closed before expanding it; closed tiles are
            // never revisited or reparented, so the start tile keeps itself as parent and ends
            // every tracePath.
            ResetTile(tile);
            CloseTile(tile);

            if(count >= max){
        		finaltile = findShortest();
            	maxed = true;
            	break;
            }
            
            // Expansion stops once the current tile is within one step of the target on both axes.
            if(Math.abs(tile.x - targetx) > 1 || Math.abs(tile.z - targetz) > 1){
			
	            for (int x = -1; x <= 1; x++){
	                for (int z = -1; z <= 1; z++){
	
	                    if (x == 0 && z == 0) continue;
	
	                    Pad newtile = getTile(tile.x + x, tile.z + z);
	                    if (newtile != null){
	                            
	                        if (!newtile.closed){
	
	                            if (!checkaccessible(newtile, tile.x, tile.z)){
	                            	continue; //we can't jump on or through a non-empty block
	                            }
	
	                            if (!newtile.open){ // if the node is not open
	                                OpenTile(newtile); // open it
	                                newtile.Parent = tile; // the parent is the current node, marking a path
	                                // ParentOf ends up as the last neighbor this tile opened or
	                                // improved; findShortest treats a tile whose ParentOf is still
	                                // itself as a leaf.
	                                tile.ParentOf = newtile; // mark the parent of current node
	                                // Diagonal steps cost 14 and straight steps 10, roughly 10
	                                // times sqrt(2) and 10 times 1.
	                                newtile.movementcost = newtile.Parent.movementcost + (tile.x != newtile.x && tile.z != newtile.z ? 14 : 10);	
	                            } else if ((tile.movementcost + (tile.x != newtile.x && tile.z != newtile.z ? 14 : 10)) < newtile.movementcost) { // if new path is shorter
	                                newtile.Parent = tile; // change the parent path to this node
	                                tile.ParentOf = newtile; // mark the parent of current node
	                                newtile.movementcost = newtile.Parent.movementcost + (tile.x != newtile.x && tile.z != newtile.z ? 14 : 10);
	                            }
	                        }
	                    }
	                }
	            }
	
	            finaltile = tile;
	            tile = null;
		        float bestF = 9999999f; // will use F to determin the next node to be selected
	            for (Map.Entry<Integer, Pad> ent : Open.entrySet()) {
		            Pad ntile = ent.getValue();
		            // f = cost + heuristic + the tile's absolute y, so at equal cost lower ground
		            // wins; e.g. cost 24, distance 70, y 64 gives 158.
		            int val = ntile.movementcost + ntile.distance + Math.abs(ntile.y);
		            if (val < bestF && !ntile.closed){
		                bestF = val;
		                tile = ntile;          
		            }
	            }
	            if(tile == null){
	            	finaltile = findShortest();
	            	return finaltile;
	            }
	            // score adds each chosen f onto the parent's score, so it grows along a branch;
	            // findShortest picks the smallest positive score.
	            tile.score = tile.Parent.score + bestF;
	
	            count++;	            
	            
            } else {
            	// The target is linked straight behind the current tile; when the target was
            	// clamped outside the grid, getTile returns null and the current tile is returned
            	// instead.
            	finaltile = getTile(targetx, targetz);
            	if(finaltile == null) return tile;            		
            	finaltile.Parent = tile;
            	break;
            }
        }
        
        return finaltile;	
        
	}

	
	/**
	 * Candidates are closed tiles with a positive score (which rules out the start tile, scored 0)
	 * that never opened or improved a neighbor; returns null if none qualify.
	 */
	private Pad findShortest(){
		float bestScore = 9999999f;
		Pad best = null;
		for (Map.Entry<Integer, Pad> ent : Closed.entrySet()) {
			Pad pad = ent.getValue();
			if(pad.score < bestScore && pad.score > 0 && pad.ParentOf.equals(pad)){
				bestScore = pad.score;
				best = pad;
			}
		}
		return best;
	}
	
	
	/**
	 * Walks Parent links from pad to the first self-parented tile; the list runs from pad back
	 * toward the start and leaves out that last tile, and a null pad gives an empty list.
	 */
	public List<Pad> tracePath(Pad pad){
		
		List<Pad> result = new ArrayList<Pad>();
		
		if(pad == null){
			return result;
		}
		
		Pad found = pad;		
		while(found.Parent != found){
			result.add(found);
			found = found.Parent;
		}
		
		return result;
		
	}
	
	
	/**
	 * Standing height in block units: 0 for open gates and doors and wooden plates, 1.5 for fences
	 * and closed gates, 0.65 or 0.5 for stairs and slabs, and 1 for everything else, air included.
	 */
	public static double getBlockHeight(Block block){
		

		Material material = block.getType();

		if(material == Material.FENCE_GATE){
			Openable openable = (Openable)block.getState().getData();
			if(openable.isOpen() == true){
				return 0;
			}
		}
		if(material == Material.WOOD_DOOR || material == Material.WOODEN_DOOR){
			// For the upper door block, the open state is read from the door block below it.
			if(block.getRelative(BlockFace.DOWN).getType() == Material.WOOD_DOOR || block.getRelative(BlockFace.DOWN).getType() == Material.WOODEN_DOOR){
				block = block.getRelative(BlockFace.DOWN);
			}
			Openable openable = (Openable)block.getState().getData();
			if(openable.isOpen() == true){
				return 0;
			}
		}
		if(material == Material.IRON_DOOR || material == Material.IRON_DOOR_BLOCK){
			if(block.getRelative(BlockFace.DOWN).getType() == Material.IRON_DOOR || block.getRelative(BlockFace.DOWN).getType() == Material.IRON_DOOR_BLOCK){
				block = block.getRelative(BlockFace.DOWN);
			}
			Openable openable = (Openable)block.getState().getData();
			if(openable.isOpen() == true){
				return 0;
			}
		}

		if(material == Material.FENCE){
			return 1.5;
		}
		// Only a closed gate reaches here, because an open one already returned 0 above.
		if(material == Material.FENCE_GATE){
			return 1.5;
		}
		if(material == Material.NETHER_FENCE){
			return 1.5;
		}
		if(material == Material.NETHER_BRICK_STAIRS){
			return 0.65;
		}
		if(material == Material.COBBLESTONE_STAIRS){
			return 0.65;
		}
		if(material == Material.STEP){
			return 0.5;
		}
		if(material == Material.ACACIA_STAIRS){
			return 0.65;
		}
		if(material == Material.JUNGLE_WOOD_STAIRS){
			return 0.65;
		}
		if(material == Material.BIRCH_WOOD_STAIRS){
			return 0.65;
		}
		if(material == Material.DARK_OAK_STAIRS){
			return 0.65;
		}
		if(material == Material.WOOD_STEP){
			return 0.5;
		}
		if(material == Material.WOOD_STAIRS){
			return 0.5;
		}
		if(material == Material.WOOD_PLATE){
			return 0;
		}
		if(material == Material.SANDSTONE_STAIRS){
			return 0.65;
		}
		return 1;
	}
	
}
