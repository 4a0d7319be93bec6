// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) class org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer:
// the Bukkit face of a player, holding what its client would tell the server (hand, blocking, sneaking,
// flight, game mode). Operators hold every permission.
package org.bukkit.craftbukkit.v1_7_R3.entity;

import net.minecraft.server.v1_7_R3.EntityPlayer;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Client-side state sits in public fields that the console sets directly; messages print to
 * standard output with colors stripped instead of reaching a client.
 */
public class CraftPlayer extends CraftLivingEntity implements Player {
	public ItemStack itemInHand = new ItemStack(Material.AIR);
	public boolean blocking, sneaking, flying, allowFlight, op, online = true;
	public GameMode gameMode = GameMode.SURVIVAL;

	public CraftPlayer(EntityPlayer entity) {
		super(entity);
	}

	@Override
	public EntityPlayer getHandle() {
		return (EntityPlayer) entity;
	}

	@Override
	public EntityType getType() {
		return EntityType.PLAYER;
	}

	public String getName() {
		return entity.getName();
	}

	public String getDisplayName() {
		return entity.getName();
	}

	public boolean isOnline() {
		return online;
	}

	public Player getPlayer() {
		return this;
	}

	public void setOp(boolean value) {
		op = value;
	}

	public boolean hasPermission(String name) {
		// Ignores the name, so non-operators lack even the permissions a real server grants by
		// default.
		return op;
	}

	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + ChatColor.stripColor(message));
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public boolean isBlocking() {
		return blocking;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
	}

	public void setFlying(boolean value) {
		flying = value;
	}

	public boolean isFlying() {
		return flying;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneak) {
		sneaking = sneak;
	}

	/** On the ground when the block under the feet is solid. */
	@Override
	public boolean isOnGround() {
		Location feet = getLocation();
		feet.setY(feet.getY() - 0.01);
		return feet.getBlock().getType().isSolid();
	}

	@Override
	public Location getEyeLocation() {
		Location loc = getLocation();
		loc.setY(loc.getY() + 1.62);
		return loc;
	}
}
