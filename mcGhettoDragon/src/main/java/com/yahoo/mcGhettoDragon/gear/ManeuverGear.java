/*
 * Runs one gear per player and drives that player's two hooks. A shared tick task updates each
 * gear in gearByPlayer, then removes those queued by markRemoved. Each update re-checks permission
 * and world on a 101-tick cycle and enables or disables the gear when the held item changes. It
 * then steers the hooks from the player's blocking state. The first blocking tick launches a hook,
 * the right one if sneaking and otherwise the left. Further blocking ticks pull toward that hook,
 * and letting go soon enough releases it.
 */
package com.yahoo.mcGhettoDragon.gear;

import com.yahoo.mcGhettoDragon.AOT;
import com.yahoo.mcGhettoDragon.Data;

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
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class ManeuverGear {
	/**
	 * Config taken from Data.files index 0 in initialize, holding the validitems and enabledworlds
	 * lists.
	 */
	private static Data file;
	
	/**
	 * Held item types that enable the gear. They are loaded once from config.
	 */
	public static List<Material> validitems = new ArrayList<Material>();
	public static List<String> validworlds = new ArrayList<String>();
	
	/**
	 * One gear per player. The constructor adds entries, and the tick task removes the ones marked
	 * removed.
	 */
	public static final Map<Player, ManeuverGear> gearByPlayer = new HashMap<Player, ManeuverGear>();
	public static final List<ManeuverGear> pendingRemoval = new ArrayList<ManeuverGear>();

	/**
	 * Schedules this class's tick task, then Hook's, and registers the listener. It writes
	 * defaults only for missing keys (IRON_SWORD for validitems, world for enabledworlds), saves,
	 * and only then reads both lists.
	 */
	public static void initialize(){
		Bukkit.getScheduler().runTaskTimer(AOT.plugin, run, 1, 1);
		Hook.initialize();
		Bukkit.getPluginManager().registerEvents(new GearListener(), AOT.plugin);
		file = Data.files.get(0);
		
		if(!file.getFileConfig().contains("validitems")){
			final List<String> temp = new ArrayList<String>();
			temp.add("IRON_SWORD");
			file.getFileConfig().set("validitems", temp);
		}
		
		if(!file.getFileConfig().contains("enabledworlds")){
			final List<String> temp = new ArrayList<String>();
			temp.add("world");
			file.getFileConfig().set("enabledworlds", temp);
		}
		
		file.save();
		
		for(final String s : file.getFileConfig().getStringList("validitems")){
			validitems.add(Material.getMaterial(s));
		}
		
		for(final String s : file.getFileConfig().getStringList("enabledworlds")){
			validworlds.add(s);
		}
	}

	/**
	 * Removal happens after the update loop, keyed by player, so the map is not changed while it
	 * is being iterated.
	 */
	public static final Runnable run = new BukkitRunnable(){
		public void run(){
			for(final Map.Entry<Player, ManeuverGear> entry : gearByPlayer.entrySet())
				entry.getValue().update();
			for(final ManeuverGear gear : pendingRemoval)
				gearByPlayer.remove(gear.player);
			pendingRemoval.clear();
		}
	};

	public static void New(Player player){
		if(gearByPlayer.containsKey(player)) return;
		new ManeuverGear(player);
	}

	//instance
	private Player player;
	private Hook leftHook;
	private Hook rightHook;
	private boolean enabled;
	/**
	 * Consecutive ticks spent blocking, reset to 0 when blocking stops.
	 */
	private int blockTicks;
	/**
	 * Upper limit on the pull velocity set by applyPull.
	 */
	public double maxSpeed;
	/**
	 * Cycles from 0 to 100. Starting at 100 makes the first update wrap to 0 and run the
	 * permission and world check at once, and then every 101 ticks.
	 */
	private byte tick;
	private World world;
	private boolean removed;
	/**
	 * Last held item seen; a different hashCode counts as a change.
	 */
	private ItemStack heldItem;
	public boolean disabledForPlayer;
	public byte pollTick;

	public ManeuverGear(Player player){
		gearByPlayer.put(player, this);
		this.player = player;
		this.leftHook = null;
		this.rightHook = null;
		this.enabled = false;
		this.blockTicks = 0;
		this.maxSpeed = 2;
		this.tick = 100;
		this.world = player.getWorld();
		this.removed = false;
		this.heldItem = new ItemStack(Material.AIR);
		this.disabledForPlayer = false;
		this.pollTick = 0;
		this.update();
	}

	public Player getPlayer(){
		return player;
	}

	public Hook getLeftHook(){
		return leftHook;
	}

	public Hook getRightHook(){
		return rightHook;
	}

	public boolean isEnabled(){
		return enabled;
	}

	/**
	 * A flag of true disables the gear and false enables it. Either way both hooks are released
	 * and flight is switched off.
	 */
	public void disable(boolean flag){
		this.releaseAll();
		this.enabled = !flag;
	}

	public void update(){
		if(removed) return;
		tick = (byte) (tick >= 100 ? 0 : tick+1);
		pollTick = (byte) (pollTick >= 40 ? 0 : pollTick+1);
		// Between checks, disabledForPlayer keeps the last result, so a lost permission or a world
		// leaving the list takes effect up to 100 ticks late.
		if(tick <= 0){
			if(player.hasPermission("aot.enabled") == false || validworlds.contains(player.getWorld().getName()) == false){
				disabledForPlayer = true;
				return;
			} else {
				disabledForPlayer = false;
			}
		}
		if(disabledForPlayer) return;
		// The gear reacts only to a change of held item. An enabled gear turns off if the new type
		// is not in validitems, and a disabled gear turns on if it is.
		if(heldItem.hashCode() != player.getItemInHand().hashCode()){
			heldItem = player.getItemInHand();
			if(heldItem == null && enabled){
				player.sendMessage(ChatColor.RED + "3D Manuever gear disabled");
				this.enabled = false;
				this.player.setAllowFlight(false);
				this.player.setFlying(false);
			} else if(enabled == false){
				if(validitems.contains(heldItem.getType())){
					player.sendMessage(ChatColor.GREEN + "3D Manuever gear ready");
					this.enabled = true;
					if(leftHook != null || rightHook != null) this.player.setAllowFlight(true);
				}
			} else if(validitems.contains(heldItem.getType()) == false){
				player.sendMessage(ChatColor.RED + "3D Manuever gear disabled");
				this.enabled = false;
				this.player.setAllowFlight(false);
				this.player.setFlying(false);
			}
		}
		if(enabled == false) return;
		// Flight is allowed only while a hook exists, and entering flight releases both hooks.
		if(player.isFlying()){
			this.releaseAll();
			player.setFlying(false);
		}
		this.cleanupHooks();
		this.handleBlocking();
		if(leftHook != null || rightHook != null){
			// Divides fall distance by 1.1 each tick while any hook exists; for example, 10
			// becomes about 9.09.
			player.setFallDistance(player.getFallDistance()/1.1F);
		}
		if(world != player.getWorld()){
			this.releaseAll();
			world = player.getWorld();
			// After a world change both hooks are released, and the gear stays enabled only if the
			// new world is listed.
			if(validworlds.contains(world.getName()) == false) enabled = false;
		}
	}

	/**
	 * For example: on the first blocking tick the gear launches and blockTicks becomes 1. On tick
	 * two it pulls and blockTicks becomes 2. If blocking stops on tick three, release sees 2 and
	 * destroys the hook. Blocking for three or more ticks keeps the hook after letting go.
	 */
	private void handleBlocking(){
		if(!player.isBlocking() && blockTicks > 0){
			this.release();
			blockTicks = 0;
		} else if(player.isBlocking()){
			if(blockTicks > 0){
				blockTicks++;
				this.applyPull(player.isSneaking());
			} else {
				this.launch();
				blockTicks++;
			}
		}
	}

	public void launchLeft(){
		if(validitems.contains(this.player.getItemInHand().getType()) == false) return;
		if(!enabled) return;
		if(leftHook == null){
			player.setAllowFlight(true);
			leftHook = new Hook(player.getPlayer().getWorld(), true, player);
			leftHook.launch(player.getPlayer().getLocation().getDirection(), 6D);
		}
	}

	public void launchRight(){
		if(validitems.contains(this.player.getItemInHand().getType()) == false) return;
		if(!enabled) return;
		if(rightHook == null){
			player.setAllowFlight(true);
			rightHook = new Hook(player.getPlayer().getWorld(), false, player);
			rightHook.launch(player.getPlayer().getLocation().getDirection(), 6D);
		}
	}

	public void releaseHooks(){
		if(leftHook != null) leftHook.destroy();
		leftHook = null;
		if(rightHook != null) rightHook.destroy();
		rightHook = null;
	}

	/**
	 * side true means the right hook, chosen by sneaking. The pull points at the hook with length
	 * min(maxSpeed, distance/6): 2 at 12 blocks away, 1 at 6. The current velocity is damped by
	 * 0.8 horizontally and 0.5 vertically, and on each axis whichever of pull or damped velocity
	 * is larger in magnitude wins. Nothing happens until the hook is attached.
	 */
	public void applyPull(boolean side){
		if(!enabled) return;
		if(leftHook == null && side == false) return;
		if(rightHook == null && side == true) return;
		player.setFallDistance(0);
		Vector v1 = player.getLocation().toVector();
		Hook hook = (side ? rightHook : leftHook);
		if(hook.isAttached() == false) return;
		v1 = new Vector((hook.getPosX() - v1.getX()), (hook.getPosY() - v1.getY()), hook.getPosZ() - v1.getZ());
		v1 = v1.clone().normalize().multiply(Math.min(maxSpeed, (v1.length()/6)));
		Vector v2 = player.getVelocity();
		v2 = new Vector((v2.getX() * 0.8), (v2.getY() * 0.5), (v2.getZ() * 0.8));
		Vector v = new Vector((Math.abs(v1.getX()) > Math.abs(v2.getX()) ? v1.getX() : v2.getX()),(Math.abs(v1.getY()) > Math.abs(v2.getY()) ? v1.getY() : v2.getY()),(Math.abs(v1.getZ()) > Math.abs(v2.getZ()) ? v1.getZ() : v2.getZ()));
		if(player.isOnGround() && side == true){
			if(v.lengthSquared() > 1){
				// The added term is -y + 0.8 when y is negative, which makes y exactly 0.8.
				// Otherwise it is 0.8, so for example y = 0.3 becomes 1.1.
				v.setY(v.getY() + (v.getY() < 0 ? v.getY()-(v.getY()*2) + 0.8 : 0.8));
			}
		}
		player.setVelocity(v);
	}

	public void launch(){
		if(player.isSneaking())
			this.launchRight();
		else
			this.launchLeft();
	}

	public void releaseLeft(){
		if(validitems.contains(this.player.getItemInHand().getType()) == false) return;
		if(!enabled) return;
		// The hook is destroyed only if blockTicks is at most 2, a block of no more than the
		// launch tick plus one pull tick. Flight is disallowed only when the other hook is also
		// gone.
		if(blockTicks <= 2 && leftHook != null){
			leftHook.destroy();
			leftHook = null;
			if(rightHook == null)
				player.setAllowFlight(false);
		}
	}

	public void releaseRight(){
		if(validitems.contains(this.player.getItemInHand().getType()) == false) return;
		if(!enabled) return;
		if(blockTicks <= 2 && rightHook != null){
			rightHook.destroy();
			rightHook = null;
			if(leftHook == null)
				player.setAllowFlight(false);
		}
	}

	public void release(){
		if(player.isSneaking())
			this.releaseRight();
		else
			this.releaseLeft();
	}

	public void releaseAll(){
		if(leftHook != null){
			leftHook.destroy();
			leftHook = null;
		}
		if(rightHook != null){
			rightHook.destroy();
			rightHook = null;
		}
		player.setAllowFlight(false);
		player.setFlying(false);
	}

	/**
	 * Drops references to hooks that have deactivated themselves, such as by going out of range,
	 * losing their block, or losing the player. Flight is disallowed once neither hook remains.
	 */
	public void cleanupHooks(){
		if(leftHook != null && !leftHook.isActive())
			leftHook = null;
		if(rightHook != null && !rightHook.isActive())
			rightHook = null;
		if(leftHook == null && rightHook == null)
			player.setAllowFlight(false);
	}
	
	/**
	 * The flag stops update immediately, while removal from gearByPlayer waits until the tick
	 * task's loop has finished.
	 */
	public void markRemoved(){
		this.removed = true;
		pendingRemoval.add(this);
	}
}
