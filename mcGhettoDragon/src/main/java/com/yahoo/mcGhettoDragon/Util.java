/*
 * Shared helpers for the plugin: stream-to-file copying, angle and direction math, entity, block
 * and player lookups, and reflective access to server internals. initialize fills two 360-entry
 * tables of the cosine and sine of each whole degree, and scaleByXDir and scaleByYDir read those
 * tables instead of calling trigonometry. A static block looks up four EntityTypes map fields by
 * name once, and addCustomEntity uses them to register entity classes.
 */
package com.yahoo.mcGhettoDragon;

import com.yahoo.mcGhettoDragon.lib.UUIDFetcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.v1_7_R3.EntityTypes;
import net.minecraft.server.v1_7_R3.Item;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class Util {
    static final double TWO_PI = 2*Math.PI;
	/**
	 * Copies in 1024-byte chunks until read returns zero or less, then closes both streams; on an
	 * exception the stack trace is printed and the streams are not closed. Data uses this to copy
	 * a bundled resource into a missing file.
	 */
	public static void copy(InputStream in, File file) {
		try {
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Index i holds the cosine (xdir) or sine (ydir) of i degrees once initialize has run.
	 */
	static final List<Float> xdir = new ArrayList<Float>();
	static final List<Float> ydir = new ArrayList<Float>();

    @SuppressWarnings("rawtypes")
    protected static Field mapStringToClassField;
    @SuppressWarnings("rawtypes")
    protected static Field mapClassToStringField;

    @SuppressWarnings("rawtypes")
    protected static Field mapClassToIdField;
    @SuppressWarnings("rawtypes")
    protected static Field mapStringToIdField;

	static {
		// If a lookup throws, the fields after it stay null, and addCustomEntity then does
		// nothing.
		try {
			mapStringToClassField = EntityTypes.class.getDeclaredField("c");
			mapClassToStringField = EntityTypes.class.getDeclaredField("d");
			mapClassToIdField = EntityTypes.class.getDeclaredField("f");
			mapStringToIdField = EntityTypes.class.getDeclaredField("g");
			
			mapStringToClassField.setAccessible(true);
			mapClassToStringField.setAccessible(true);
			mapClassToIdField.setAccessible(true);
			mapStringToIdField.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public static void initialize() {		
		// Entry i is the unit-length component at i degrees, for example xdir[90] is about 0 and
		// ydir[90] is 1.
		for (int i = 0; i < 360; i++) {
			xdir.add((float) Util.xComponent(1, i));
		}
		for (int i = 0; i < 360; i++) {
			ydir.add((float) Util.yComponent(1, i));
		}
	  
	   
	}

	
	public static void copyStreamToFile(InputStream input, File file) {
		try {
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int count;
			while ((count = input.read(buf)) > 0) {
				out.write(buf, 0, count);
			}
			out.close();
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public static double xComponent(double length, double angle) {return length*Math.cos(angle*Math.PI/180);}
	public static double yComponent(double length, double angle) {return length*Math.sin(angle*Math.PI/180);}
	public static double scaleByXDir(double value, double angle) {
		// The angle is wrapped into [0,360) and rounded; 359.6 rounds to 360 and wraps to index 0.
		// Before initialize() the tables are empty, the index clamps to 0 and the range check
		// returns value unscaled.
		int ang = Math.max(Math.min(Math.round(normalizeAngle360((float)angle)) % 360, xdir.size()-1), 0);
		if (ang >= 0 && ang < xdir.size()) return value*xdir.get(ang);
		return value;
	}
	public static double scaleByYDir(double value, double angle) {
		// Same lookup as scaleByXDir, using the sine table: an angle of -90 normalizes to 270, and
		// ydir[270] is -1, so the value's sign flips.
		int ang = Math.max(Math.min(Math.round(normalizeAngle360((float)angle)) % 360, ydir.size()-1), 0);
		if (ang >= 0 && ang < ydir.size()) return value*ydir.get(ang);
		return value;
	}

	
	public static Block getTargetBlock(Player player, int range, boolean transparent) {  //FIXME: consider transparency setting 
		Location loc = player.getEyeLocation();
		Vector dir = loc.getDirection();
		dir.normalize();
		Block b = null;
		// Steps one block-length along the eye direction, range + 1 times, returning the first
		// non-air block or null if every step is air; with transparent set, the block at the first
		// step is returned whatever its type.
		for (int i = 0; i <= range; i++) {
			loc.add(dir);
			b = loc.getBlock();
			if (b.getType() != Material.AIR || transparent) return b;
		}
		return null;
	}
	
	public static void setOperator(OfflinePlayer player, boolean op) {
		player.setOp(op);
	}
	
	
	public static List<Entity> getEntitiesInBox(World world, double x, double y, double z, double width, double height, double depth) {  //distance instead of diameter
		List<Entity> entities = new ArrayList<Entity>();
		for (Entity entity : world.getEntities()) {
			Location entityLoc = entity.getLocation();
			// Bounds are inclusive half-extents around the point: x = 0 with width = 2 accepts
			// entity x from -2 to 2.
			if (entityLoc.getX() >= x-width && entityLoc.getX() <= x+width && entityLoc.getY() >= y-height && entityLoc.getY() <= y+height && entityLoc.getZ() >= z-depth && entityLoc.getZ() <= z+depth) {
				entities.add(entity);
			}
		}
		return entities;
	}
	
	public static void setPlayerOperator(Player player, boolean op) {
		player.setOp(op);
		
	}
	public static double maxOfThree(double a, double b, double c) {
		// On a tie for the largest value that value is returned, e.g. (1, 5, 5) gives 5.
		if (a >= b && a >= c) return a;
		else if (b >= a && b >= c) return b;
		else if (c > a && c > b) return c;
		return a;
	}
	public static float radToDeg(float a) {
		return (float) ((180/Math.PI) * a);
	}
	public static float degToRad(float a) {
		return (float) ((Math.PI/180) * a);
	}
	public static float vectorToPitch(Vector dir) {
		// The sine of the pitch is the y share of the vector's length, so straight up gives 90 and
		// straight down gives -90; a zero-length vector divides 0 by 0 and gives NaN.
		return radToDeg((float)Math.asin((dir.getY() / dir.length())));
	}
	public static float vectorToYaw(Vector dir) {  //0 degrees points along +z
		double x = dir.getX(), z = dir.getZ();
		if (x == 0 && z == 0) return 0;
		// atan2 gives a result in (-pi, pi]; adding two pi and taking the remainder moves it to
		// [0, two pi). Example: direction (1, 0, 0) gives atan2(-1, 0) = -pi/2, which becomes
		// 3pi/2 and then 270 degrees.
		return radToDeg((float)((Math.atan2(-x, z) + Util.TWO_PI) % Util.TWO_PI)); 
	}
	public static float angleDifference(float firstangle, float secondangle) {
	    // Folds the difference into [-180, 180]: 350 minus 10 is 340, which becomes -20.
	    float difference = firstangle - secondangle;
	    while (difference < -180) difference += 360;
	    while (difference > 180) difference -= 360;
	    return difference;
	}
	public static float normalizeAngle360(float angle) {
		boolean negative = Math.signum(angle) < 0;
		// Example: 725 gives q = 2 and returns 5; -30 gives q = 1 and returns 330; -360 gives q =
		// 1 and returns 0, so results fall in [0, 360).
		float q = (float) (negative ? Math.ceil(Math.abs(angle/360)) : Math.floor(Math.abs(angle/360)));
		return negative ? angle + q*360 : angle - q*360;
	}
	public static boolean isWithinRange(double origin, double range, double value) {
		// A negative range covers the span below origin, so origin 10 with range -3 accepts 7 to
		// 10; a range of zero accepts only origin itself.
		return (Math.signum(range) < 0) ? value <= origin && value >= origin + range : value >= origin && value <= origin + range;
	}
	public static Location lookAtLocation(Location loc, Location lookat) {
        //Clone the loc to prevent applied changes to the input loc
        loc = loc.clone();
 
        // Values of change in distance (make it relative)
        double dx = lookat.getX() - loc.getX();
        double dy = lookat.getY() - loc.getY();
        double dz = lookat.getZ() - loc.getZ();
 
        // Set yaw
        if (dx != 0) {
            // Set yaw start value based on dx
            if (dx < 0) {
                // Yaw is held in radians here and converted to degrees at the end. Example: a
                // target directly along +x gives 0.5 pi minus atan(0), which becomes -90 after
                // negation and conversion.
                loc.setYaw((float) (1.5 * Math.PI));
            } else {
                loc.setYaw((float) (0.5 * Math.PI));
            }
            loc.setYaw( loc.getYaw() - (float) Math.atan(dz / dx));
        } else if (dz < 0) {
            loc.setYaw((float) Math.PI);
        }
 
        // Get the distance from dx/dz
        double dxz = Math.sqrt(Math.pow(dx, 2) + Math.pow(dz, 2));
 
        // Set pitch
        loc.setPitch( (float) -Math.atan(dy / dxz));
     
        // Set values, convert to degrees (invert the yaw since Bukkit uses a different yaw dimension format)
        loc.setYaw( -loc.getYaw() * 180f / (float) Math.PI);
        loc.setPitch( loc.getPitch() * 180f / (float) Math.PI);
        return loc;
    }
	
	public static String stripChatColor(String str) {return ChatColor.stripColor(str);}
	
	public static UUID fetchUUID(String accountname) {
		UUIDFetcher fetcher = new UUIDFetcher(Arrays.asList(accountname));
		
        Map<String, UUID> response = null;
        try {
            response = fetcher.call();
        } catch (Exception e) {
            Bukkit.getLogger().warning("Could not fetch UUID of account name " + accountname + " [" + e.getCause() + "]");
        }
        // Never returns null: a failed call and a name missing from the response both give the
        // same fixed UUID.
        UUID uuid = response == null ? new UUID(100,1000) : response.get(accountname);
        if (uuid == null) uuid = new UUID(100,1000);
        return uuid;
	}
	
	public static Player getPlayer(String p) {
		// Matches names ignoring case and returns the first online player found, or null when none
		// matches.
		for (Player player : Bukkit.getServer().getOnlinePlayers()) if (player.getName().equalsIgnoreCase(p)) return player;
		return null;
	}

  // sets the maxStackSize field of the given Item to the given size via reflection
	public static void setMaxStackSize(Item item, int size) {
		try
		{	      
			// Any failure in the reflective write is ignored, leaving the item unchanged.
			Field field = Item.class.getDeclaredField("maxStackSize");
			field.setAccessible(true);
			field.setInt(item, size);
		} catch (Exception ignored) {}
	}
	
	public static void sendWorldMessage(World world, String msg) {
		// Only players currently in the given world receive the message.
		for (Player p : world.getPlayers()) p.sendMessage(msg);
	}

    @SuppressWarnings("rawtypes")
	public static void addCustomEntity(Class entityClass, String name, int id) {
        // Does nothing unless all four reflective field lookups in the static block succeeded.
        if (mapStringToClassField == null || mapStringToIdField == null || mapClassToStringField == null || mapClassToIdField == null) return;
    	try{
	        Map mapStringToClass = (Map)mapStringToClassField.get(null);
	        Map mapStringToId = (Map)mapStringToIdField.get(null);
        	Map mapClasstoString = (Map)mapClassToStringField.get(null);
	        Map mapClassToId = (Map)mapClassToIdField.get(null);
	
	        // Map.put replaces any earlier entry, so reusing a name or class overwrites its
	        // previous id and mapping.
	        mapStringToClass.put(name, entityClass);
	        mapStringToId.put(name, id);
            mapClasstoString.put(entityClass, name);
            mapClassToId.put(entityClass, id);

	        // The same map objects read above are written back into the static fields.
	        mapStringToClassField.set(null, mapStringToClass);
	        mapStringToIdField.set(null, mapStringToId);
	        mapClassToStringField.set(null, mapClasstoString);
	        mapClassToIdField.set(null, mapClassToId);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
}
