package com.yahoo.mcGhettoDragon.pathfinding;

import com.yahoo.mcGhettoDragon.AOT;
import com.yahoo.mcGhettoDragon.Util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_7_R3.EntityLiving;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

/**
 * Keeps a queue of tiles for one entity and steers it toward them; index 0 is the tile being
 * walked to and the last index is the end of the path.
 */
public class Pather {
	
	//Block types to avoid and block types to treat as passable
	public List<Material> avoid;
	public List<Material> ignore;
	
	//Path stored
	private List<Tile> path;
	
	//Self data for calculations
	private EntityLiving entity;
	private double stepHeight;
	private double jumpReach;
	private double height;
	private float turnSpeed;
	private double size;
	
	//Movement data
	private double speed;
	private double jump;
	private double acceleration;
	
	//Calming down data
	private Runnable calmed;
	public boolean calming;
	private int calmtick;
	
	public Pather(EntityLiving e) {
		avoid = new ArrayList<Material>();
		ignore = new ArrayList<Material>();
		ignore.add(Material.AIR);
		ignore.add(Material.LONG_GRASS);
		ignore.add(Material.RED_MUSHROOM);
		ignore.add(Material.RED_ROSE);
		ignore.add(Material.WHEAT);
		ignore.add(Material.REDSTONE_WIRE);
		ignore.add(Material.SNOW);
		path = new ArrayList<Tile>();
		
		entity = e;
		stepHeight = e.W;
		// Any rise between two tiles greater than stepHeight is marked as a jump, and the path
		// search is given this reach; with a step of 0.5 the reach is 1.005.
		jumpReach = stepHeight * 2.01;
		height = Math.max(Math.abs(e.boundingBox.e - e.boundingBox.b), e.length);
		// Taller bodies turn more slowly: a height of 5 gives 25 / 5 = 5 degrees per step.
		turnSpeed = Math.round(25 / height);
		// Size is the widest horizontal extent, taking the larger of the box width and the entity
		// field on each axis.
		size = Math.max(Math.max(Math.abs(e.boundingBox.d - e.boundingBox.a), e.width), Math.max(Math.abs(e.boundingBox.f - e.boundingBox.c), e.height));
		jump = jumpReach / 2.5;
		speed = 0.3;
		// Acceleration is always a seventh of speed and is recomputed whenever speed changes.
		acceleration = speed / 7;
		calming = false;
		calmtick = 0;
		
		// Runs from the scheduler once the cooldown ends, letting Navigate plan paths again.
		calmed = new Runnable() {
			public void run() {
				calming = false;
				calmtick = 0;
			}
			
		};
	}
	
	public EntityLiving getEntity() {
		return entity;
	}
	
	public World getWorld() {
		return entity.world.getWorld();
	}
	
	public void avoidBlock(Material m) {
		avoid.add(m);
	}
	
	public boolean hasPath() {
		return !path.isEmpty();
	}
	
	public Tile getPathEnd() {
		// Throws if the path is empty, so callers check hasPath first.
		return path.get(path.size() - 1);
	}
	
	public Tile getCurrent() {
		// Throws if the path is empty, so callers check hasPath first.
		return path.get(0);
	}
	
	private void addPoint(Tile p) {
		path.add(p);
	}
	
	private void removePoint(int index) {
		path.remove(index);
	}
	
	public void clearPath() {
		path.clear();
	}
	
	public void setSpeed(double s) {
		speed = s;
		acceleration = speed / 7;
	}
	
	public void setHeight(double h) {
		height = h;
	}
	
	public void setSize(double s) {
		size = s;
	}
	
	public void setTurnSpeed(float degs) {
		turnSpeed = degs;
	}
	
	public void NavigateToPoint(Vector point) {
		Navigate(point.getX(), point.getY(), point.getZ());
	}
	
	public void NavigateToPoint(Location point) {
		Navigate(point.getX(), point.getY(), point.getZ());
	}
	
	public void NavigateToObject(Entity target) {
		Location dest = target.getLocation();
		//Dont navigate in other worlds
		if (dest.getWorld() != getWorld()) {
			return;
		}
		//Drop target down to the first non-air block
		dest.setX(Math.round(dest.getX()));
		dest.setY(Math.round(dest.getY()));
		dest.setZ(Math.round(dest.getZ()));
		// The Y > 0 bound stops the loop at the bottom of the world when only air lies below.
		while (dest.getBlock().getType() == Material.AIR && dest.getY() > 0) {
			dest.setY(dest.getY() - 1);
		}
		Navigate(dest.getX(), dest.getY(), dest.getZ());
	}
	
	public void Navigate(double x, double y, double z) {
		Navigate(x, y, z, 9);
	}
	
	public void Navigate(double x, double y, double z, int precision) {
		
		//If on cooldown dont calc path
		if (calming) {
			return;
		}
		
		//If we're close enough, stop
		Vector dist = new Vector(x - entity.locX, 0, z - entity.locZ);
		// A horizontal squared distance of 1.5 or less, about 1.22 blocks, counts as arrived.
		if (dist.lengthSquared() <= 1.5) {
			return;
		}
		
		//If we have a path, trace from current tile, if we dont, use starting position instead
		Path myPath;
		// New segments continue from the end of the existing path, so repeated calls extend the
		// queue and do not replace it.
		if (hasPath()) {
			myPath = new Path(this, precision, getPathEnd().getX(), y, getPathEnd().getZ(), x, z, jumpReach, height, size);
		} else {
			myPath = new Path(this, precision, entity.locX, y, entity.locZ, x, z, jumpReach, height, size);
		}
		//Add the newly found path to the path
		List<Pad> newPath = myPath.tracePath(myPath.calculate((int)Math.ceil(precision * precision * 0.80)));
		// The traced list is walked backwards because it runs from goal to start; the loop appends
		// in walking order.
		for (int i = newPath.size() - 1; i >= 0; i--) {
			Pad newPad = newPath.get(i);
			addPoint(new Tile(getWorld(), newPad.block.getX(), newPad.block.getY(), newPad.block.getZ()));
			//Check for jump in current point
			if (i > 0) {
				Tile setJump = getPathEnd();
				// Marks the tile just added as a jump tile when the next one is more than
				// stepHeight higher.
				setJump.setJump((newPath.get(i - 1).block.getY() - setJump.getY()) > stepHeight);
			}
		}
		//If the search hit its limit
		if (myPath.maxed) {
			//We be calming down
			calmtick++;
			//Maxed false since we dealt with it
			myPath.maxed = false;
		}
		// A cooldown begins only after four searches have hit their limit.
		if (calmtick >= 4 && entity.isAlive()) {
			try {
				//Temporarily calm down
				calming = true;
				// 450 ticks of cooldown, during which Navigate returns at once.
				Bukkit.getScheduler().runTaskLater(AOT.plugin, calmed, 450L);
			} catch(Exception e) {
				entity.die();
			}
		}
	}
	
	public void followPath() {
		
		//If we dont have a path abort
		if (!hasPath()) {
			return;
		}
		
		//Step to current position
		Tile point = getCurrent();
		
		//Temp variable for applying new movement
		Vector movement = new Vector(point.getX() - entity.locX, 0, point.getZ() - entity.locZ); //Movement vector
		float yaw = Util.normalizeAngle360(Util.vectorToYaw(movement)); //Target yaw
		float yawDifference = Util.angleDifference(entity.yaw, yaw);
		// Yaw turns toward the target by at most turnSpeed degrees per call.
		entity.yaw = Util.normalizeAngle360(entity.yaw - (Math.min(Math.abs(yawDifference), turnSpeed)) * Math.signum(yawDifference)); //Modify entity yaw
		
		//Check if we should continue moving
		double distsqr = movement.lengthSquared();
		// When facing more than 55 degrees off and still far away, the entity only turns this step
		// and does not move.
		if (Math.abs(yawDifference) > 55.0f && distsqr >= 3) {
			return;
		}
		
		//Turning alters our acceleration
		double curacceleration = acceleration - (acceleration) * (Math.abs(yawDifference) / 45.0f);
		
		//Apply new "force"
		Vector vel = movement.clone().normalize();
		double disttotspeed = distsqr / (speed * speed);
		// Near the tile the speed is scaled down: at speed 0.3 a squared distance of 0.045 gives
		// half speed.
		vel = vel.multiply(Math.min(speed, speed * disttotspeed));
		
		//If we're close enough, remove the point we reached
		if (distsqr < 3) {
			removePoint(0);
			//If we we're supposed to jump, jump
			if (point.shouldJump()) {
				entity.motY = jump;
			}
		}
		
		//Slowly add new vel for smooth direction change
		entity.motX = Math.abs(vel.getX()) > Math.abs(entity.motX) ? entity.motX + curacceleration * Math.signum(vel.getX()) : entity.motX;
		entity.motZ = Math.abs(vel.getZ()) > Math.abs(entity.motZ) ? entity.motZ + curacceleration * Math.signum(vel.getZ()) : entity.motZ;
	}
	
}
