/*
 * Runs per-player grappling-hook movement gear on Bukkit, with one instance per player kept in a
 * static map and a loop that reschedules update() for the next tick on every run. Each tick,
 * update() checks the player's permission and world (once every 101 ticks), watches the held item
 * to turn the gear on or off, then maps shield blocking to hooks: starting to block fires one,
 * holding it pulls toward it, and a short block releases it. Sneaking picks the right hook and not
 * sneaking picks the left. dispose() sets a flag that makes the next scheduled run return without
 * rescheduling, which ends the loop.
 */
package com.yahoo.mcGhettoDragon._3dmg;

import com.yahoo.mcGhettoDragon.AOT;
import com.yahoo.mcGhettoDragon.Data;
import com.yahoo.mcGhettoDragon.gear.Hook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class ClassD
{
	/**
	 * Shared by every instance; each constructor clears and reloads these item and world lists
	 * from the first config file, so a config change takes effect when the next gear is created.
	 */
	public static List<Material> validitems = new ArrayList<Material>();
	public static List<String> validworlds = new ArrayList<String>();
	/**
	 * The constructor adds each new instance here, so New() skips players who already have one.
	 */
	public static Map<Player, ClassD> gears = new HashMap<Player, ClassD>();
	
	private Player player;
	private Hook leftHook;
	private Hook rightHook;
	private boolean enabled;
	/**
	 * Counts consecutive ticks the player has been blocking; 0 means not blocking.
	 */
	private int blockTicks;
	private Runnable tickTask;
	/**
	 * Per-axis speed limit: while the current speed on an axis is below this times the direction
	 * to the hook, pullToward keeps accelerating on that axis.
	 */
	public double pullSpeed;
	private byte tickCounter;
	private World world;
	private boolean disabled;
	private ItemStack heldItem;
	/**
	 * Result of the last permission and world check, kept between checks so the ticks in between
	 * can skip their work.
	 */
	private boolean inactive;
	
	// Creates a new 3dmg for the player, if the player does not have one active
	public static void New(Player p)
	{
		if (!gears.containsKey(p))
			new ClassD(p);
	}
	
	public ClassD(Player p)
	{
		validitems.clear();
		validworlds.clear();
		for (String s : Data.files.get(0).getFileConfig().getStringList("validitems"))
			validitems.add(Material.getMaterial(s));
		for (String s : Data.files.get(0).getFileConfig().getStringList("enabledworlds"))
			validworlds.add(s);
		gears.put(p, this);
		player = p;
		leftHook = null;
		rightHook = null;
		enabled = true;
		blockTicks = 0;
		tickTask = new Runnable()
		{
			public void run()
			{
				update();
			}
		};
		pullSpeed = 2;
		tickCounter = 100;
		world = p.getWorld();
		disabled = false;
		heldItem = new ItemStack(Material.AIR);
		inactive = false;
		// Starts the self-rescheduling tick loop.
		update();
	}
	
	// Get the player attached to the 3dmg object
	public Player getPlayer()
	{
		return player;
	}
	
	// Get the left hook
	public Hook getLeftHook()
	{
		return leftHook;
	}
	
	// Get the right hook
	public Hook getRightHook()
	{
		return rightHook;
	}
	
	// Checks if the gear is enabled or not
	public boolean isEnabled()
	{
		return enabled;
	}
	
	
	
	// Update methods
	
	public void update()
	{
		if (disabled)
			return;
		// The counter runs 0 to 100 and wraps, so the permission and world check below runs once
		// every 101 ticks. The constructor's first call wraps it to 0, so the first check runs at
		// creation.
		tickCounter = (byte)(tickCounter >= 100 ? 0 : tickCounter + 1);
		// Scheduled before any early return, so the loop keeps running while the player lacks
		// permission or holds the wrong item; only the disabled flag stops it.
		Bukkit.getScheduler().runTaskLater(AOT.plugin, tickTask, 1);
		
		// Only do below code once every 101 ticks
		if (tickCounter <= 0)
		{
			if (!player.hasPermission("aot.enabled") || !validworlds.contains(player.getWorld().getName()))
			{
				inactive = true;
				return;
			}
			else
				inactive = false;
		}
		
		if (inactive)
			return;
		
		// Decide wether or not to activate and deactivate hooks, based on wether or not the item is correct
		if (heldItem.hashCode() != player.getItemInHand().hashCode())
		{
			heldItem = player.getItemInHand();
			if (heldItem == null && enabled)
			{
				player.sendMessage(ChatColor.RED + "3D Manuever gear disabled");
				enabled = false;
				player.setAllowFlight(false);
				player.setFlying(false);
			}
			else if (!enabled)
			{
				if (validitems.contains(heldItem.getType()))
				{
					player.sendMessage(ChatColor.GREEN + "3D Manuever gear ready");
					enabled = true;
					if (leftHook != null || rightHook != null)
					{
						player.setAllowFlight(true);
					}
				}
			}
			else if (!validitems.contains(heldItem.getType()))
			{
				player.sendMessage(ChatColor.RED + "3D Manuever gear disabled");
				enabled = false;
				player.setAllowFlight(false);
				player.setFlying(false);
			}
		}
		
		if (!enabled)
			return;
		
		// Flight is only allowed while hooked; if the player actually starts flying, the hooks are
		// dropped and flight is turned off.
		if (player.isFlying())
		{
			detachHooks();
			player.setFlying(false);
		}
		validateHooks();
		handleBlock();
		if (leftHook != null || rightHook != null)
			player.setFallDistance(player.getFallDistance() / 1.1F);
		if (world != player.getWorld())
		{
			detachHooks();
			world = player.getWorld();
			if (!validworlds.contains(world.getName()))
				enabled = false;
		}
	}
	
	/**
	 * First blocking tick fires a hook and sets blockTicks to 1. Later blocking ticks pull toward
	 * it. When blocking stops, releaseHook only destroys the hook if blockTicks is 2 or less, so a
	 * short block releases the hook while a long hold keeps it attached after letting go.
	 */
	private void handleBlock()
	{
		if (!player.isBlocking() && blockTicks > 0)
		{
			releaseHook();
			blockTicks = 0;
		}
		else if (player.isBlocking() && blockTicks <= 0)
		{
			fireHook();
			blockTicks++;
		}
		else if (player.isBlocking())
		{
			blockTicks++;
			pullToward(player.isSneaking());
		}
	}
	
	// Hook methods
	
	public void fireLeftHook()
	{
		if (!validitems.contains(player.getItemInHand().getType()))
			return;
		if (!enabled)
			return;
		if (leftHook == null)
		{
			player.setAllowFlight(true);
			leftHook = new Hook(player.getPlayer().getWorld(), true, player);
			leftHook.launch(player.getPlayer().getLocation().getDirection(), 6D);
		}
	}
	
	public void fireRightHook()
	{
		if (!validitems.contains(player.getItemInHand().getType()))
			return;
		if (!enabled)
			return;
		if (rightHook == null)
		{
			player.setAllowFlight(true);
			rightHook = new Hook(player.getPlayer().getWorld(), false, player);
			rightHook.launch(player.getPlayer().getLocation().getDirection(), 6D);
		}
	}
	
	/**
	 * Unlike detachHooks, this leaves the player's allowFlight unchanged.
	 */
	public void releaseHooks()
	{
		if (leftHook != null)
			leftHook.destroy();
		leftHook = null;
		if (rightHook != null)
			rightHook.destroy();
		rightHook = null;
	}
	
	// Pull the player towards a hook already in place
	public void pullToward(boolean right)
	{
		if (!enabled)
			return;
		
		if (leftHook == null && !right)
			return;
		if (rightHook == null && right)
			return;
		
		player.setFallDistance(0f);

		Vector pp = player.getLocation().toVector();
		Vector bp;
		Hook hook = right ? rightHook : leftHook;
		if (!hook.isAttached())
			return;
		bp = new Vector(hook.getPosX(), hook.getPosY(), hook.getPosZ());
		
		// bp becomes the offset from the player to the hook, and mod is its unit direction.
		bp = new Vector(bp.getX() - pp.getX(), bp.getY() - pp.getY(), bp.getZ() - pp.getZ());
		Vector mod = new Vector(bp.getX(), bp.getY(), bp.getZ());
		mod.normalize();
		
		Vector vel = player.getVelocity();
		
		Vector goal = mod.clone().multiply(pullSpeed);
		// On each axis, adds a step of one fourteenth of the distance, capped at 0.45, unless the
		// current speed already exceeds the goal. Example: hook 28 blocks straight up, vel.y 0,
		// goal.y 2: step is min(0.45, 2) = 0.45, so newVel.y is 0.45.
		Vector newVel = new Vector(
				Math.abs(vel.getX()) > Math.abs(goal.getX()) ? vel.getX() : vel.getX() + Math.min(0.45, Math.abs(bp.getX() / 14)) * Math.signum(mod.getX()),
				Math.abs(vel.getY()) > Math.abs(goal.getY()) ? vel.getY() : vel.getY() + Math.min(0.45, Math.abs(bp.getY() / 14)) * Math.signum(mod.getY()),
				Math.abs(vel.getZ()) > Math.abs(goal.getZ()) ? vel.getZ() : vel.getZ() + Math.min(0.45, Math.abs(bp.getZ() / 14)) * Math.signum(mod.getZ())
		);
		// Once the speed on an axis exceeds the remaining distance, a fifth of the distance is
		// used instead, so the player does not overshoot. Otherwise speed is damped by 1.1.
		// Continuing the example: 0.45 < 28, so goal.y is about 0.409.
		goal = new Vector(Math.abs(newVel.getX()) > Math.abs(bp.getX()) ? bp.getX() / 5 : newVel.getX() / 1.1, 
						  Math.abs(newVel.getY()) > Math.abs(bp.getY()) ? bp.getY() / 5 : newVel.getY() / 1.1,
						  Math.abs(newVel.getZ()) > Math.abs(bp.getZ()) ? bp.getZ() / 5 : newVel.getZ() / 1.1
		);
		
		// When pulling hard from the ground, lift the player and briefly stop sneaking
		if (player.isOnGround() && right)
		{
			if (goal.lengthSquared() > 1)
			{
				// A downward y is replaced by 0.3 and an upward y gains 0.3, so the player always
				// leaves the ground.
				goal.setY(goal.getY() + (goal.getY() < 0 ? -goal.getY() + 0.3 : 0.3));
				player.setSneaking(false);
				Bukkit.getScheduler().runTaskLater(AOT.plugin, new Runnable()
				{
					public void run()
					{
						player.setSneaking(true);
					}
				}, 2);
			}
		}
		
		player.setVelocity(goal);
	}
	
	public void fireHook()
	{
		if (player.isSneaking())
			fireRightHook();
		else
			fireLeftHook();
	}
	
	public void releaseLeftHook()
	{
		if (!validitems.contains(player.getItemInHand().getType()))
			return;
		if (!enabled)
			return;
		// Blocks held longer than two ticks keep the hook attached (see handleBlock).
		if (blockTicks > 2)
			return;
		if (leftHook != null)
		{
			leftHook.destroy();
			leftHook = null;
			if (rightHook == null)
				player.setAllowFlight(false);
		}
	}
	
	public void releaseRightHook()
	{
		if (!validitems.contains(player.getItemInHand().getType()))
			return;
		if (!enabled)
			return;
		if (blockTicks > 2)
			return;
		if (rightHook != null)
		{
			rightHook.destroy();
			rightHook = null;
			if (leftHook == null)
				player.setAllowFlight(false);
		}
	}
	
	public void releaseHook()
	{
		if (player.isSneaking())
			releaseRightHook();
		else
			releaseLeftHook();
	}
	
	// Releases both hooks
	public void detachHooks()
	{
		if (leftHook != null)
		{
			leftHook.destroy();
			leftHook = null;
		}
		if (rightHook != null)
		{
			rightHook.destroy();
			rightHook = null;
		}
		player.setAllowFlight(false);
	}
	
	/**
	 * Drops hooks that are no longer active and turns off flight when neither hook is left.
	 */
	public void validateHooks()
	{
		if (leftHook != null)
		{
			if (!leftHook.isActive())
				leftHook = null;
		}
		if (rightHook != null)
		{
			if (!rightHook.isActive())
				rightHook = null;
		}
		if (leftHook == null && rightHook == null)
		{
			player.setAllowFlight(false);
		}
	}
	
	// Stops the update loop and unregisters the gear
	
	public void dispose()
	{
		// The pending scheduled update sees this flag and returns without scheduling another.
		disabled = true;
		gears.remove(player);
	}
}
