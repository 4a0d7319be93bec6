/*
 * Simulates one grappling hook. It is launched with a direction and speed, then moves each tick
 * and scans back along its path to stick at the first block that is not passthrough. It can
 * instead latch onto a giant zombie it passes near and follow it. Clients see it as two invisible
 * silverfish, one at the player's side and one at the hook, leashed together, shown only through
 * spawn, teleport, velocity and destroy packets. A shared per-tick task updates every hook
 * registered in hooksById, then drops those that destroy queued in pendingRemoval.
 */
package com.yahoo.mcGhettoDragon.gear;

import com.yahoo.mcGhettoDragon.AOT;
import com.yahoo.mcGhettoDragon.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.v1_7_R3.EntityGiantZombie;
import net.minecraft.server.v1_7_R3.EntityLiving;
import net.minecraft.server.v1_7_R3.EntityPlayer;
import net.minecraft.server.v1_7_R3.EntitySilverfish;
import net.minecraft.server.v1_7_R3.PacketPlayOutAttachEntity;
import net.minecraft.server.v1_7_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R3.PacketPlayOutEntityVelocity;
import net.minecraft.server.v1_7_R3.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_7_R3.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_7_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class Hook {
	/**
	 * Maximum hook distance from the player. updatePosition destroys the hook once the squared
	 * distance exceeds range*range, which is 10000 for the default 100.
	 */
	public static double range = 100;
	/**
	 * Block types the hook flies through; isSolidAt treats every other type as solid. Every Hook
	 * constructor clears and refills this shared list.
	 */
	public static List<Material> passthrough = new ArrayList<Material>();
	/**
	 * Live hooks keyed by their hashCode. The constructor adds each hook, and the tick task
	 * removes it.
	 */
	public static final HashMap<Integer, Hook> hooksById = new HashMap<Integer, Hook>();
	/**
	 * Hooks queued by destroy. They leave hooksById only after the update loop has finished.
	 */
	public static final List<Hook> pendingRemoval = new ArrayList<Hook>();

	public static void initialize(){
		Bukkit.getScheduler().runTaskTimer(AOT.plugin, run, 1, 1);
	}

	/**
	 * Scheduled every tick by initialize. It updates each registered hook, then removes the queued
	 * ones afterwards, so a hook that destroys itself during update stays in the map until the
	 * loop ends.
	 */
	public static final Runnable run = new Runnable(){
		public void run(){
			for(Map.Entry<Integer, Hook> hook : hooksById.entrySet()){
				hook.getValue().update();
			}
			for(Hook hook : pendingRemoval){
				hooksById.remove(hook.hashCode());
			}
			pendingRemoval.clear();
		}
	};

	//instance
	private double posX, posY, posZ;
	private double velX, velY, velZ;
	private boolean active;
	private boolean leftSide;
	private Player player;
	private World world;
	private EntitySilverfish playerAnchor, hookAnchor;
	private EntityLiving target;
	/**
	 * Non-null while the hook follows a target. updatePosition uses only its Y component, the
	 * hook's height above the target's feet.
	 */
	private Location targetOffset;
	private Vector direction;
	private float yaw, pitch;
	/**
	 * True once stuck in a block or on a target. It stops the velocity movement and the block
	 * scan.
	 */
	private boolean attached;
	/**
	 * launchSpeed and launchDirection set the length and direction of the per-tick back-scan in
	 * updatePosition.
	 */
	private double launchSpeed;
	private Vector launchDirection;
	/**
	 * Last block tested by isSolidAt. After a block attachment it is the block the hook stuck in,
	 * and the hook is destroyed once that block's type becomes passthrough.
	 */
	private Block block;
	/**
	 * Set once the spawn packets have been sent; later ticks send teleport packets instead.
	 */
	private boolean spawned;

	public Hook(World world, boolean leftSide, Player player){
		passthrough.clear();
		passthrough.add(Material.AIR);
		passthrough.add(Material.WATER);
		passthrough.add(Material.STATIONARY_WATER);
		passthrough.add(Material.WATER_LILY);
		passthrough.add(Material.LONG_GRASS);
		// The start point adds the same Util terms that update uses to place the player anchor: a
		// -0.5 term at yaw+90 and a side term of -0.45 for left or 0.45 for right at the yaw.
		this.posX = player.getLocation().getX() + Util.scaleByXDir(-0.5, (player.getLocation().getYaw() + 90)) + Util.scaleByXDir((leftSide ? -0.45 : 0.45), player.getLocation().getYaw());
		this.posY = player.getLocation().getY() + 0.1;
		this.posZ = player.getLocation().getZ() + Util.scaleByYDir(-0.5, (player.getLocation().getYaw() + 90)) + Util.scaleByYDir((leftSide ? -0.45 : 0.45), player.getLocation().getYaw());
		this.velX = 0;
		this.velY = 0;
		this.velZ = 0;
		// The hook is registered before its other fields are set; its first update comes on the
		// next run of the tick task.
		Hook.hooksById.put(this.hashCode(), this);
		this.player = player;
		this.world = player.getWorld();
		this.active = true;
		this.leftSide = leftSide;
		this.target = null;
		player.getWorld().playSound(player.getLocation(), Sound.WITHER_SHOOT, 0.4F, 1.2F);
		this.direction = new Vector(0,0,0);
		this.yaw = 0;
		this.pitch = 0;
		this.attached = false;
		this.launchSpeed = 0;
		this.launchDirection = new Vector(0,0,0);
		this.block = new Location(player.getWorld(), posX, posY, posZ).getBlock();
		this.spawned = false;
	}

	public double getPosX()
	{
		return posX;
	}

	public double getPosY()
	{
		return posY;
	}

	public double getPosZ()
	{
		return posZ;
	}

	public void setVelocity(Vector velocity){
		this.velX = velocity.getX();
		this.velY = velocity.getY();
		this.velZ = velocity.getZ();
	}

	/**
	 * As a side effect, stores the tested block in the block field, which updatePosition checks
	 * after attaching.
	 */
	public boolean isSolidAt(Location location){
		block = location.getBlock();
		return passthrough.contains(block.getType()) == false;
	}

	public Vector getPosition(){
		return new Vector(posX, posY, posZ);
	}

	public Vector getVelocity(){
		return new Vector(velX, velY, velZ);
	}

	/**
	 * Call once, right after construction. It moves the hook one step immediately, before update
	 * has created any anchor, so attachToTarget skips every entity on this first step.
	 */
	public void launch(Vector direction, double speed) {
		this.direction = direction;
		setVelocity(direction.clone().multiply(speed));
		this.launchSpeed = speed;
		this.launchDirection = direction;
		updatePosition();
		// Angles in degrees from the launch direction, pitch negative upward as in lookAtLocation.
		// They are reused every tick as the hook anchor's rotation.
		yaw = Util.vectorToYaw(direction);
		pitch = -Util.vectorToPitch(direction);
	}

	public void setPosX(double posX)
	{
		this.posX = posX;
	}

	public void setPosY(double posY)
	{
		this.posY = posY;
	}

	public void setPosZ(double posZ)
	{
		this.posZ = posZ;
	}

	public void setVelX(double velX)
	{
		this.velX = velX;
	}

	public void setVelY(double velY)
	{
		this.velY = velY;
	}

	public void setVelZ(double velZ)
	{
		this.velZ = velZ;
	}

	/**
	 * A lost, offline or world-changed player destroys the hook, and the isActive check then ends
	 * the step. Otherwise the two anchors are created on first use in the world's server handle.
	 * The player anchor is placed at the player's side 0.2 below the feet, and the hook anchor at
	 * the hook with the launch angles. The leash is reapplied, the packets go out, and only then
	 * does the hook move.
	 */
	public void update(){
		if(!player.isValid()) this.destroy();
		if(!player.isOnline()) this.destroy();
		if(player.getWorld() != world) this.destroy();
		if(!this.isActive()) return;
		WorldServer worldServer = ((CraftWorld) world).getHandle();
		playerAnchor = (playerAnchor == null ? (new EntitySilverfish(worldServer)) : playerAnchor);
		playerAnchor.setInvisible(true);
		hookAnchor = (hookAnchor == null ? (new EntitySilverfish(worldServer)) : hookAnchor);
		hookAnchor.setInvisible(true);
		Location ploc = player.getLocation();
		double pos = (leftSide ? -0.45 : 0.45);
		playerAnchor.setLocation((ploc.getX() + Util.scaleByXDir(-0.5, (ploc.getYaw() + 90)) + Util.scaleByXDir(pos, ploc.getYaw())), ((ploc.getY()-0.2)), (ploc.getZ() + Util.scaleByYDir(-0.5, (ploc.getYaw() + 90)) + Util.scaleByYDir(pos, ploc.getYaw())), 0, 0);
		hookAnchor.setLocation(posX, posY, posZ, yaw, pitch);
		playerAnchor.setLeashHolder(hookAnchor, true);
		this.updateAnchors();
		this.updatePosition();
	}

	/**
	 * Queues removal, clears active, and tells every online player, in any world, to remove both
	 * anchors. An anchor not yet created is sent as id 0.
	 */
	public void destroy(){
		Hook.pendingRemoval.add(this);
		this.active = false;
		final int playerAnchorId = (playerAnchor == null) ? 0 : playerAnchor.getId();
		final int hookAnchorId = (hookAnchor == null) ? 0 : hookAnchor.getId();
		final PacketPlayOutEntityDestroy p = new PacketPlayOutEntityDestroy(playerAnchorId, hookAnchorId);
		for(final Player player : Bukkit.getServer().getOnlinePlayers()){
			this.sendDestroyPacket(player, p);
		}
	}

	public boolean isActive(){
		return active;
	}

	public boolean isLeftSide(){
		return leftSide;
	}

	public Player getPlayer(){
		return player;
	}

	public World getWorld(){
		return world;
	}

	public EntityLiving getTarget(){
		return this.target;
	}

	/**
	 * The first call sends both spawn packets and the attach packet to the players in the hook's
	 * world at that moment. Every later call teleports both anchors and zeroes their velocities.
	 */
	public void updateAnchors(){
		if(spawned == false){
			final PacketPlayOutSpawnEntityLiving p1 = new PacketPlayOutSpawnEntityLiving(playerAnchor);
			final PacketPlayOutSpawnEntityLiving p2 = new PacketPlayOutSpawnEntityLiving(hookAnchor);
			final PacketPlayOutAttachEntity p3 = new PacketPlayOutAttachEntity(1, playerAnchor, hookAnchor);
			for(final Player player : Bukkit.getServer().getOnlinePlayers()){
				if(player.getWorld() != this.world) continue;
				this.sendSpawnPackets(player, p1, p2, p3);
			}
			spawned = true;
		} else {
			final PacketPlayOutEntityTeleport p1 = new PacketPlayOutEntityTeleport(playerAnchor);
			final PacketPlayOutEntityTeleport p2 = new PacketPlayOutEntityTeleport(hookAnchor);
			final PacketPlayOutEntityVelocity p3 = new PacketPlayOutEntityVelocity(playerAnchor.getId(), 0, 0, 0);
			final PacketPlayOutEntityVelocity p4 = new PacketPlayOutEntityVelocity(hookAnchor.getId(), 0, 0, 0);
			for(final Player p : Bukkit.getServer().getOnlinePlayers()){
				if(p.getWorld() != this.world) continue;
				this.sendUpdatePackets(p, p1, p2, p3, p4);
			}
		}
	}

	protected void sendSpawnPackets(final Player player, final PacketPlayOutSpawnEntityLiving p1, final PacketPlayOutSpawnEntityLiving p2, final PacketPlayOutAttachEntity p3){
		final EntityPlayer ep = ((CraftPlayer)player).getHandle();
		ep.playerConnection.sendPacket(p1);
		ep.playerConnection.sendPacket(p2);
		ep.playerConnection.sendPacket(p3);
	}

	protected void sendUpdatePackets(final Player player, final PacketPlayOutEntityTeleport p1, final PacketPlayOutEntityTeleport p2, final PacketPlayOutEntityVelocity p3, final PacketPlayOutEntityVelocity p4){
		final EntityPlayer ep = ((CraftPlayer)player).getHandle();
		ep.playerConnection.sendPacket(p1);
		ep.playerConnection.sendPacket(p2);
		ep.playerConnection.sendPacket(p3);
		ep.playerConnection.sendPacket(p4);
	}

	protected void sendDestroyPacket(final Player player, final PacketPlayOutEntityDestroy packet){
		final EntityPlayer ep = ((CraftPlayer)player).getHandle();
		ep.playerConnection.sendPacket(packet);
	}

	public void updatePosition(){
		// There are three cases. A free hook moves by its velocity and scans for a block. A hook
		// stuck in a block is destroyed once that block turns passthrough. A hook on a target
		// copies the target's X and Z and its feet Y plus the offset, or starts falling when the
		// target has died.
		if(targetOffset == null){
			if(attached == false){
				posX += velX;
				posY += velY;
				posZ += velZ;
				// step back along this tick's path to find the first solid block
				float depth = (float) launchSpeed;
				while(depth > 0){
					Vector point = launchDirection.clone().multiply(depth);
					if(this.isSolidAt(new Location(world, posX - point.getX(), posY - point.getY(), posZ - point.getZ())) == false){
						depth -= 0.2;
						continue;
					}
					attached = true;
					posX -= point.getX();
					posY -= point.getY();
					posZ -= point.getZ();
					break;
				}
				// This runs even when the block scan has just attached, so a giant zombie found
				// near the path replaces the block attachment with a target.
				this.attachToTarget();
			} else {
				if(passthrough.contains(block.getType()))
					this.destroy();
			}
		} else {
			if(target.isAlive() == true){
				posX = target.locX;
				posY = target.locY + targetOffset.getY();
				posZ = target.locZ;
			} else {
				// When the target has died, the hook detaches and falls 6 per tick straight down.
				// launchSpeed is unchanged, so with the launch speed of 6 the next back-scan
				// covers exactly that 6-block fall.
				targetOffset = null;
				target = null;
				attached = false;
				velX = 0;
				velY = -6.0;
				velZ = 0;
				launchDirection = new Vector(0, -1, 0);
			}
		}
		// The range check applies in all three cases, including while following a target.
		Location ploc = player.getLocation();
		Vector p = ploc.toVector();
		Vector h = new Vector(posX, posY, posZ);
		if(h.distanceSquared(p) > (range * range))
			this.destroy();
	}

	/**
	 * Checks living entities in a 15-block box around the hook, skipping the player and both
	 * anchors. For each one it samples backward along the unit velocity every 0.25 for ceil(speed)
	 * blocks: at speed 6, l runs 0, -0.25 … -5.75, which is 24 samples. Only a giant zombie can be
	 * taken. The first hit stores the target and the hook's offset from the target's feet, and
	 * ends the search.
	 */
	public void attachToTarget(){
		for(Entity entity : Util.getEntitiesInBox(player.getWorld(), posX, posY, posZ, 15, 15, 15)){
			if(entity == player) continue;
			if(entity instanceof LivingEntity){
				EntityLiving el = (EntityLiving) ((CraftEntity) entity).getHandle();
				if(el == null) continue;
				if(playerAnchor == null) continue;
				if(hookAnchor == null) continue;
				if(el.getId() == playerAnchor.getId()) continue;
				if(el.getId() == hookAnchor.getId()) continue;
				Vector direction = this.getDirectionUnit();
				double distance = this.getSpeed();
				double step = 0.25;
				double i = (0 - Math.ceil(distance));
				// With zero velocity, ceil(0) is 0, so this guard skips the loop and the direction
				// from normalizing a zero vector is never used.
				if(i<0)
				for(double l=0;l>i;l-=step){
					Vector v = direction.clone().multiply(l);
					if(el instanceof EntityGiantZombie){
						if(isTargetAt(el, (posX + v.getX()), (posY + v.getY()), (posZ + v.getZ()))){
							this.target = el;
							targetOffset = new Location(world, (posX - target.locX), (posY - target.locY), (posZ - target.locZ), target.yaw, target.pitch);
							attached = true;
							return;
						}
					}
				}
			}
		}
	}

	public Vector getDirectionUnit(){
		return new Vector(velX, velY, velZ).normalize();
	}

	public double getSpeed(){
		return new Vector(velX, velY, velZ).length();
	}

	public Vector getDirection(){
		return direction;
	}

	public boolean isAttached() {
		return attached;
	}

	/**
	 * A point hits when it is within 1.5 of the target on both X and Z, and strictly between 1 and
	 * 11.5 above its feet. For example, a point 0.5 off horizontally and 5 up counts, but one 0.8
	 * up does not.
	 */
	private boolean isTargetAt(EntityLiving target, double x, double y, double z){
		double tx = target.locX;
		double ty = target.locY;
		double tz = target.locZ;
		if((Math.abs(x-tx) <= 1.5) && (Math.abs(z-tz) <= 1.5))
			if((y-ty) > 1)
				if((y-ty) < 11.5)
					return true;
		return false;
	}

}
