/*
 * Gives giant-zombie Titans their shared behaviour: a static registry, a sweeper that runs every
 * few seconds, and per-tick logic that overrides vanilla movement and hurts or grabs nearby
 * creatures. initialize() must run once; it starts the sweeper, registers TitanListener, and runs
 * the subclass and spawner setup. spawn() puts a Titan in the world and in titans, and die() takes
 * it out of both. kill() sets health to zero and sends the death event later. Each tick, h()
 * undoes the inherited changes to yaw, pitch and motion, then runs trampler() against a nearby
 * list that a periodic scan refills.
 */
package com.yahoo.mcGhettoDragon.titans;

import com.yahoo.mcGhettoDragon.AOT;
import com.yahoo.mcGhettoDragon.Util;
import com.yahoo.mcGhettoDragon.pathfinding.Pather;
import com.yahoo.mcGhettoDragon.pathfinding.Tile;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.v1_7_R3.EntityGiantZombie;
import net.minecraft.server.v1_7_R3.EntityHuman;
import net.minecraft.server.v1_7_R3.PacketPlayOutAnimation;
import net.minecraft.server.v1_7_R3.PathfinderGoalSelector;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.EntityEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public abstract class Titan extends EntityGiantZombie
{
	//Titan management
	public static List<Titan> titans = new ArrayList<Titan>();
	/**
	 * Holds a code per player that a Titan last hurt: 0 after a trample, 2 after a bite. Entries
	 * are overwritten, and this class never removes them.
	 */
	public static Map<Player , Integer> deaths = new HashMap<Player, Integer>();
	/**
	 * Holds players already queued for a grab. Being in it blocks a second grab in trampler() and
	 * blocks strikes in TitanListener. This class only adds to it.
	 */
	public static List<Player> damned = new ArrayList<Player>();
	
	/**
	 * The sweeper and listener are set up before the subclass setups, and
	 * TitanSpawner.initialize() runs last. A second call would schedule another sweeper and
	 * register the listener again.
	 */
	public static void initialize()
	{
    	// The first run comes after 60 ticks, then every 60 ticks, which is 3 seconds at 20 ticks
    	// per second.
    	Bukkit.getScheduler().runTaskTimer(AOT.plugin, run, 60, 60);
		
        Bukkit.getPluginManager().registerEvents(new TitanListener(), AOT.plugin);
        
        AbnormalTitan.initialize();
        AberrantTitan.initialize();
        TwelveMeter.initialize();
        
        TitanSpawner.initialize();
	} 
	protected static int maxexcitement = 40;
	
	//Sweeper: kills and unregisters Titans that are no longer alive or valid.
    public static final Runnable run = new BukkitRunnable()
    {
    	public void run()
    	{    		
    		// Iterate over a copy because die() removes the Titan from titans, which would
    		// otherwise throw a ConcurrentModificationException.
    		List<Titan> tlist = new ArrayList<Titan>();
    		tlist.addAll(Titan.titans);
 
 
    		for (Titan titan: tlist)
    		{
    			// Skips Titans that are alive, valid and not dead. It also skips those already
    			// flagged isDead, so a Titan ended by kill() is left for h() to remove.
    			if ((titan.isAlive() && titan.valid && !titan.dead) || titan.isDead)
					continue;

				titan.die();
				// die() has already taken this Titan out of titans, so later sweeps never see it
				// again.
				titan.isDead = true;
				if (AOT.debug)
					Bukkit.getLogger().info("[AOT] Sweeper removed " + titan.getMessageName());
    		}
    	}
    };
	
	//Titan management end
    
	public Entity killer;
	/**
	 * Holds the entities from the last scan in h(). trampler() reads it, and it starts empty.
	 */
	public List<Entity> nearby;
	
	private float lastYaw;
	private float lastPitch;
	private double lastMotX;
	private double lastMotZ;
	protected World world;
	private byte scanTick;
	private int pathTick;
	private Location Rhand;
	private Location Lhand;
	private Location feet;
	private Location mouth;
	private Tile lastTile;
	/**
	 * kill() and the sweeper set this flag. It is separate from the inherited dead flag, and the
	 * sweeper and TitanListener check both.
	 */
	public boolean isDead;
	protected int tileX;
	protected int tileY;
	protected int tileZ;
	public int skip;
	private float grabrange;
	private int trampleTick;
	private float trampledmg;
	private float bitedmg;
	public float speed;
	public float topspeed;
	public int mode;
	public int punch;
	public String prefix;
	public boolean calming;
	
	protected final Pather pather;
	
	protected float excitement;  
	public Vector target;
	public LivingEntity livingtarget;
	
	/**
	 * Sets stats and state only. The Titan is not in titans until spawn() is called.
	 */
	public Titan(net.minecraft.server.v1_7_R3.World nmsWorld)
	{
		super(nmsWorld);
		//Activate path
		
		super.getNavigation().b(true);
		
		//Clear the default pathfinding goals.
		try {
			Field selectorb = PathfinderGoalSelector.class.getDeclaredField("b");
			selectorb.setAccessible(true);
	        selectorb.set(super.goalSelector, new ArrayList<Object>());
	        selectorb.set(super.targetSelector, new ArrayList<Object>());
	        
	        Field selectorc = PathfinderGoalSelector.class.getDeclaredField("c");
			selectorc.setAccessible(true);
	        selectorc.set(super.goalSelector, new ArrayList<Object>());
	        selectorc.set(super.targetSelector, new ArrayList<Object>());
	        
        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e1) {
			// If this fails, the Titan keeps its inherited goals and construction carries on.
			System.out.println("Unable to clear default Titan pathing [" + e1.toString() + "]");
		}

		
        //Default variable settings
        setHealth(1000);
        setCustomName(ChatColor.GRAY + "Unkown Titan");
        prefix = "an";
        isDead = false;
        skip = 0;
        grabrange = 1.8f;
        trampledmg = 6;
        bitedmg = 8;
		
        world = nmsWorld.getWorld();
        scanTick = 0;
        pathTick = 0;
        W = 2.0f;
        speed = .85f;
        topspeed = 2.5f;
        punch = 0;
        
        // speed is passed as a float value, so later changes to the speed field do not reach the
        // Pather through this call.
        pather = new Pather(this);
        pather.setSpeed(this.speed);
        pather.setTurnSpeed(6f);
        pather.setHeight(12);
        
        this.fireProof = true;
        
        calming = false;
        excitement = 0;

		lastYaw = yaw;
		lastPitch = pitch;
		lastMotX = motX;
		lastMotZ = motZ;
		
		lastTile = null;

		tileX = -1;
		tileY = -1;
		tileZ = -1;
		
		// Starting at -1 makes the first h() roll it to 0, so trampler() runs on the very first
		// tick, while nearby is still empty.
		trampleTick = -1;
        

		killer = null;
		nearby = new ArrayList<Entity>();
		
		//Reused by the getters, which update these instead of creating new Locations.
		feet = new Location(world, 0, 0, 0);
		Rhand = new Location(world, 0, 0, 0);
		Lhand = new Location(world, 0, 0, 0);
		mouth = new Location(world, 0, 0, 0);
	}
	
	/**
	 * Health drops straight to 0 with no damage event, so the listener's cancelling of non-custom
	 * damage does not block it. The 1000-damage attack event is stored as the last damage cause so
	 * death handlers can read the killer.
	 */
	public void kill(Entity killer)
	{
		setHealth(0);
		
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(killer, getBukkitEntity(), EntityDamageEvent.DamageCause.ENTITY_ATTACK, 1000.0);
		getBukkitEntity().setLastDamageCause(event);
		isDead = true;
		
		getBukkitEntity().playEffect(EntityEffect.DEATH);
		world.playSound(new Location(world, locX, locY, locZ), Sound.ZOMBIE_REMEDY, 1.5f, 1f);
		this.killer = killer;
		
		// The inherited killer field is set only for players, since only a player's handle is cast
		// to EntityHuman.
		if (killer instanceof Player)
			super.killer = (EntityHuman)((CraftEntity)killer).getHandle();

		
		final CraftEntity ce = getBukkitEntity();
		
		// The captured CraftEntity is used because the task runs after this method returns. The
		// drops list passed in is empty.
		Bukkit.getScheduler().runTaskLater(AOT.plugin, new Runnable()
		{
			@Override
			public void run()
			{
				//Fire the death event manually one tick later.
				Bukkit.getPluginManager().callEvent(new EntityDeathEvent((LivingEntity)ce, new ArrayList<ItemStack>()));

				
			}
		}, 1);
	}
	
	
	public void spawn(Vector spawnpos)
	{
		this.spawn(spawnpos, CreatureSpawnEvent.SpawnReason.NATURAL);
	}
	
	/**
	 * The position is set before addEntity, so the entity enters the world at spawnpos.
	 * Registration in titans comes only after the world add.
	 */
	public void spawn(Vector spawnpos, CreatureSpawnEvent.SpawnReason reason)
	{
        locX = spawnpos.getX();
        locY = spawnpos.getY();
        locZ = spawnpos.getZ();
        setPosition(locX, locY, locZ);
		
		//Add to the world with the given spawn reason.
		super.world.addEntity(this, reason);
		setCustomNameVisible(true);
		
		//Register with management.
		titans.add(this);
	}
	
	
	public void die()
	{
		super.die();
		// Removing from titans here means every death path, including the sweeper, unregisters the
		// Titan.
		titans.remove(this); //De-initialize
	}
	
	
	/**
	 * Called each tick. First it removes Titans whose Bukkit entity is gone or dead, or that are
	 * still registered while dead or invalid. Any exception in the tick also ends in die().
	 */
	public void h() 
	{ 
		try
		{
			//Remove this Titan if it's been completely removed, or sitting dead around.
			if (!getBukkitEntity().isValid())
			{
				die();
				return;
			}
			if (getBukkitEntity().isDead())
			{
				die();
				return;
			}
			// This branch is reached only while the Titan is still in titans; unregistered dead or
			// invalid Titans fall through to the plain returns below.
			if ((dead || !valid) && titans.contains(this)) //Eliminate stray Titans that are dead or despawned but still registered.
			{
				die();
				return;
			} 
			
			if (dead)
				return;
			if (!valid)
					return;
			
			//Store the previous state so that changes made by the core Entity code can be overruled afterwards.
			
			lastYaw = yaw;
			lastPitch = pitch;
			// Motion is stored at 70% and put back after super.h(), so horizontal speed shrinks
			// each tick whatever the inherited code did. For example, motX 1.0 becomes 0.7, then
			// 0.49. Vertical motion is not touched.
			lastMotX = motX * 0.7;
			lastMotZ = motZ * 0.7;
			super.h(); 
			
			
			if (this.pather == null)
			{
				die();
				return;
			}
			
			//Restore the stored state instead of keeping the vanilla changes.
			ticksLived = 0;
			yaw = lastYaw;
			pitch = lastPitch;
			motX = lastMotX;
			motZ = lastMotZ;
			
				
			// The counters cycle 0..30, 0..8 and 0..120, so the scan runs every 31 ticks,
			// trampling every 9, and the path check every 121. scanTick first returns to 0 on the
			// 31st tick, so nearby stays empty until then.
			scanTick = (byte)(scanTick >= 30 ? 0 : scanTick + 1);
			trampleTick = (trampleTick >= 8 ? 0 : trampleTick + 1);
			pathTick = (pathTick >= 120 ? 0 : pathTick + 1);
			fireTicks = 0;
			if (trampleTick == 0)
				trampler();
			if (scanTick == 0)
			{
				// nearby is refreshed only here, so trampler() works on a list up to 30 ticks old.
				// That is why trampler() checks dead and valid again.
				nearby = getBukkitEntity().getNearbyEntities(15, 20, 15);
				if (this.livingtarget != null)
				{
					// Aims from 9 blocks above the feet toward the target, and pitch and aO take
					// the result. With no target, pitch resets to 0.
					Location me = new Location(world, this.locX, this.locY + 9, this.locZ);
					Location you = livingtarget.getLocation();
					
					Location rot = Util.lookAtLocation(me, you);
					
					this.pitch = rot.getPitch();
					this.aO = rot.getYaw();					
				}
				else this.pitch = 0;
			}
			if (pathTick == 0 && pather.hasPath())
			{
				//Drop the path if no progress was made since the last check.
				if (lastTile != null)
				{
					// The entries are compared by reference: the path is cleared only if the same
					// Tile object is still current 121 ticks later. The first check after clearing
					// only records a tile.
					if (lastTile == pather.getCurrent())
					{
						pather.clearPath();
						lastTile = null;
					}
					else
						lastTile = pather.getCurrent();
				}
				else
					lastTile = pather.getCurrent();
			}
		} catch (Exception e) {
			Bukkit.getLogger().warning("[AOT] Encountered h() exception with a titan, force killing now. [" + e.toString() + "]");
			die();
		}
	}
	
	/**
	 * Checks nearby against the feet, left hand, right hand and mouth in turn. Feet and mouth skip
	 * non-living entities and giants, while the hands only consider players. Each getter returns a
	 * reused Location, so spot is replaced on each call.
	 */
	public void trampler()
	{
		//Feet
		Location spot = getFeet();
		
		for (Entity entity : nearby)
		{
			boolean ignored = false;
			if (!(entity instanceof LivingEntity) || entity.getType() == EntityType.GIANT)
				continue;
			Location loc = entity.getLocation();
			
			// The feet box has half-widths of 3.3 across and 2.5 up, with exclusive bounds. An
			// entity 3.0 east of and 1.0 above the point is inside it.
			if (Math.abs(loc.getX() - spot.getX()) < 3.3 && Math.abs(loc.getY() - spot.getY()) < 2.5 && Math.abs(loc.getZ() - spot.getZ()) < 3.3) {
				{
					if (entity.isDead() || !entity.isValid())
						ignored = true;
					if (entity instanceof Player && ((Player)entity).getGameMode() == GameMode.CREATIVE)
						ignored = true;

					if (!ignored)
					{
						// damage(1, ...) credits the hit to this Titan. Then health is lowered by
						// trampledmg and clamped at 0, so a mob left at 4 ends at 0, not -2.
						Damageable hurt = ((Damageable)entity);
						hurt.damage(1, getBukkitEntity());
						hurt.setHealth(Math.max(hurt.getHealth() - trampledmg, 0));
						if (entity instanceof Player)
							deaths.put((Player)entity, 0);
					}
				}
			}
		}
		
		//Hands
		spot = getLhand();
		for (Entity entity : nearby)
		{
			if (!(entity instanceof Player))
				continue;
			Location loc = entity.getLocation();

			// The grab box is inclusive: within grabrange (1.8) on X and Z, and within 2.0 on Y,
			// of the hand point.
			if (Math.abs(loc.getX() - spot.getX()) <= grabrange && Math.abs(loc.getY() - spot.getY()) <= 2.0 && Math.abs(loc.getZ() - spot.getZ()) <= grabrange)
			{
					Player player = (Player) entity;
					if (!damned.contains(player) && player.isValid() && player.getGameMode() != GameMode.CREATIVE)
					{
						// The player is added before the Grab task is scheduled, so the right-hand
						// loop in the same pass skips them. The last Grab argument is true here
						// and false for the right hand.
						damned.add(player);
						Bukkit.getScheduler().runTask(AOT.plugin, new Grab(player, this, 160, true));
					}
			}
		}
		spot = getRhand();
		for (Entity entity : nearby)
		{
			if (!(entity instanceof Player))
				continue;
			Location loc = entity.getLocation();

			if (Math.abs(loc.getX() - spot.getX()) <= grabrange && Math.abs(loc.getY() - spot.getY()) <= 2.0 && Math.abs(loc.getZ() - spot.getZ()) <= grabrange)
			{
					Player player = (Player) entity;
					if (!damned.contains(player) && player.isValid() && player.getGameMode() != GameMode.CREATIVE)
					{
						damned.add(player);
						Bukkit.getScheduler().runTask(AOT.plugin, new Grab(player, this, 160, false));
					}
			}
		}
		
		//Mouth
		spot = getMouth();
		for (Entity entity : nearby)
		{
			boolean ignored = false;
			if (!(entity instanceof LivingEntity) || entity.getType() == EntityType.GIANT)
				continue;
			Location loc = entity.getLocation();
			
			// The bite box has exclusive half-widths of 1.5 on each axis. Bites use bitedmg 8
			// instead of trampledmg and store deaths code 2.
			if (Math.abs(loc.getX() - spot.getX()) < 1.5 && Math.abs(loc.getY() - spot.getY()) < 1.5 && Math.abs(loc.getZ() - spot.getZ()) < 1.5) {
				{
					if (entity.isDead() || !entity.isValid())
						ignored = true;
					if (entity instanceof Player && ((Player)entity).getGameMode() == GameMode.CREATIVE)
						ignored = true;

					if (!ignored)
					{
						Damageable hurt = ((Damageable)entity);
						hurt.damage(1, getBukkitEntity());
						hurt.setHealth(Math.max(hurt.getHealth() - bitedmg, 0));
						if (entity instanceof Player)
							deaths.put((Player)entity, 2);
					}
				}
			}
		}
	}
	
	public World getWorld()
	{
		return world;
	}

	/**
	 * A point only counts if it is within 3 vertically of locY + 8 and the magnitude of
	 * Util.angleDifference(source, yaw) is under 90. The box runs from locY + 5.8 to locY + 8.2,
	 * built from offsets of ±0.55 along yaw and 0.5 to -2.5 along yaw + 90. For some yaw values
	 * the X or Z size is negative.
	 */
	public boolean isHit(double x, double y, double z, float source)
	{
		final Vector difference = new Vector(locX - x, (locY + 8) - y, locZ - z);
		if (Math.abs(difference.getY()) > 3)
			return false;
		if (Math.abs(Util.angleDifference(source, yaw)) >= 90)
			return false;
		
		float minX, maxX, minY, maxY, minZ, maxZ;
		
		minX = (float) (locX + Util.xComponent(-0.55, yaw) + Util.xComponent( 0.5, yaw + 90.0));
		minY = (float) (locY + 8 - 2.2);
		minZ = (float) (locZ + Util.yComponent(-0.55, yaw) + Util.yComponent( 0.5, yaw + 90.0));
		maxX = (float) (locX + Util.xComponent( 0.55, yaw) + Util.xComponent(-2.5, yaw + 90.0));
		maxY = (float) (locY + 8 + 0.2);
		maxZ = (float) (locZ + Util.yComponent( 0.55, yaw) + Util.yComponent(-2.5, yaw + 90.0));
		
		
		float sizeX = maxX - minX;
		float sizeY = maxY - minY;
		float sizeZ = maxZ - minZ;
		
		if (Util.isWithinRange(minX, sizeX, x) && Util.isWithinRange(minY, sizeY, y) && Util.isWithinRange(minZ, sizeZ, z))
			return true;
		
		return false;
	}
	
	public String getMessageName()
	{
		return this.prefix + " " + this.getName();
	}
	
	/**
	 * Returns the shared Lhand object, updated in place, so a kept reference changes on the next
	 * call. The point is 8 above the feet, 3.5 along aM + 90 and 2.2 along aM. getRhand uses -2.2
	 * instead.
	 */
	public Location getLhand()
	{
		final Location me = this.getBukkitEntity().getLocation();
		Lhand.setWorld(this.world);
		
		
		Lhand.setX(me.getX() + Util.scaleByXDir(3.5, aM + 90) + Util.scaleByXDir(2.2, aM));
		Lhand.setY(me.getY() + 8);
		Lhand.setZ(me.getZ() + Util.scaleByYDir(3.5, aM + 90) + Util.scaleByYDir(2.2, aM));
		
		return Lhand;
	}
	
	public Location getRhand()
	{
		final Location me = this.getBukkitEntity().getLocation();
		Rhand.setWorld(this.world);
		
		
		Rhand.setX(me.getX() + Util.scaleByXDir(3.5, aM + 90) + Util.scaleByXDir(-2.2, aM));
		Rhand.setY(me.getY() + 8);
		Rhand.setZ(me.getZ() + Util.scaleByYDir(3.5, aM + 90) + Util.scaleByYDir(-2.2, aM));
		
		return Rhand;
	}
	
	/**
	 * Reads locX/locY/locZ directly and lifts the point one block above the entity position. The
	 * hand and mouth getters read the Bukkit location instead.
	 */
	public Location getFeet()
	{
		feet.setWorld(world);
		feet.setX(locX);
		feet.setY(locY + 1);
		feet.setZ(locZ);
		return feet;
	}
	
	public Location getMouth()
	{
		final Location me = this.getBukkitEntity().getLocation();
		mouth.setWorld(this.world);
		
		
		
		mouth.setX(me.getX() + Util.scaleByXDir(0.5, aO + 90));
		mouth.setY(me.getY() + 8.7 + Util.scaleByXDir(0.5, pitch + 90));
		mouth.setZ(me.getZ() + Util.scaleByYDir(0.5, aO + 90));
		
		return mouth;
	}
	
	public void Roar()
	{
		getBukkitEntity().getWorld().playSound(getBukkitEntity().getLocation(), Sound.ENDERDRAGON_GROWL, 4f, .5f);
	}
	
	/**
	 * Builds one packet and sends it to each online player in the Titan's world. Players in other
	 * worlds get nothing.
	 */
	public void MoveArms()
	{
		final PacketPlayOutAnimation packet = new PacketPlayOutAnimation(this, 1);

		for (Player player : Bukkit.getServer().getOnlinePlayers())
			if (player.getWorld() == this.getBukkitEntity().getWorld())
				((CraftPlayer)player)
				.getHandle()
				.playerConnection
				.sendPacket(packet);
	}
	
}
