/*
 * Bukkit plugin entry point that stores itself in a static field for other classes to use. It runs
 * setup steps in a fixed order when enabled, and on shutdown cancels its scheduled tasks and marks
 * every tracked titan as invalid and dead.
 */
package com.yahoo.mcGhettoDragon;

import com.yahoo.mcGhettoDragon.gear.ManeuverGear;
import com.yahoo.mcGhettoDragon.titans.Titan;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class AOT extends JavaPlugin {
	public static AOT plugin;
	public static boolean debug = false;
	
	public static Random seeder = new Random();

	
	@Override
	public void onLoad() {
		 try {
			 // Set at load time so that AOT.plugin already exists in onEnable, where Data reads
			 // the data folder and bundled resources through it.
			 plugin = this;
		 } catch (Exception error) {
	     	System.out.println("[" + this.getName() + "] Error occurred when loading plugin.");
	     	error.printStackTrace();
	     	Bukkit.getPluginManager().disablePlugin(this);
		 }
	}
	@Override
	public void onEnable() {
	    try {
	    	// Util runs first so its direction tables are filled before the other setup steps; an
	    	// exception in any step disables the plugin.
	    	Util.initialize();
	    	
	    	Data.initialize();
	    	ManeuverGear.initialize();
	    	Titan.initialize();
	     		     	
	    } catch (Exception error) {
	     	System.out.println("[" + this.getName() + "] Error occurred when enabling plugin.");
	     	error.printStackTrace();
	     	Bukkit.getPluginManager().disablePlugin(this);
	    }
	}
	@Override
	public void onDisable() {
	     try {
	     	Bukkit.getScheduler().cancelTasks(plugin);
	     	
	     	for (Titan t : Titan.titans) {
	     		t.valid = false;
	     		t.dead = true;
	     	}
	     } catch (Exception error) {
	     	System.out.println("[" + this.getName() + "] Error occurred when disabling plugin.");
	     	error.printStackTrace();
		}

	}

}
