/*
 * Loads YAML configuration files from the plugin's data folder. A missing file is first copied
 * from the bundled resource of the same name, or created empty when there is none. Each instance
 * registers itself in the static files list; initialize creates only the config file, and save
 * writes the in-memory configuration back to disk.
 */
package com.yahoo.mcGhettoDragon;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Data {
	public static List<Data> files = new ArrayList<Data>();
	private File file;
	private FileConfiguration fileconfig;

	
	public static void initialize() {
		new Data("config");
		
	}

	private Data(String filename) {  //Data file
	    try {
	    	files.add(this);
	    	
	    	// A name that does not end in .yml keeps its text up to the first dot and gains .yml:
	    	// "config" becomes "config.yml" and "settings.txt" becomes "settings.yml", while a dot
	    	// at index 0, as in ".x", keeps the whole name and gives ".x.yml".
	    	if (!filename.endsWith(".yml")) filename = filename.substring(0, (filename.indexOf('.') <= 0 ? filename.length() : filename.indexOf('.'))) + ".yml";
	    	file = new File(AOT.plugin.getDataFolder(), filename);
	    	if (!file.exists()) {
	    		file.getParentFile().mkdirs();
	        	InputStream stream = AOT.plugin.getResource(filename); 
	        	if (stream != null) Util.copy(stream, file);
	        	else file.createNewFile();
	    	}
	    	fileconfig = new YamlConfiguration();
	    	fileconfig.load(file);
	    	fileconfig.options().copyDefaults(true);
	    } 
	    catch (Exception ex) {
	    	// After a failure the instance leaves the files list, and both getters return null.
	    	Bukkit.getLogger().severe("[" + AOT.plugin.getName() + "] Failed to create " + file.getName() + " [" + ex.toString() + "]");
    		files.remove(this);
    		file = null;
    		fileconfig = null;
	    }
	}
   
	private Data(String filename, long savetimer) {
		this(filename);
		final Data data = this;
		// Saves every savetimer server ticks, with the first save one full period after creation.
		Bukkit.getScheduler().runTaskTimer(AOT.plugin, new Runnable() {
			@Override
			public void run() {
				if (AOT.debug) Bukkit.getLogger().info("[" + AOT.plugin.getName() + "] Saving " + data.getFile().getName());				
				data.save();
			}
		}, savetimer, savetimer);
	}
	
	public File getFile() {return file;}
	public FileConfiguration getFileConfig() {return fileconfig;}
	public void save() {
		try {
			fileconfig.save(file);
			if (AOT.debug) Bukkit.getLogger().info("[" + AOT.plugin.getName() + "] Saved " + file.getName());
		} catch (Exception ex) {
		     // Save errors are logged and not rethrown, so a failed periodic save does not stop
		     // the timer.
		     Bukkit.getLogger().warning("[" + AOT.plugin.getName() + "] Failed to save " + file.getName() + " [" + ex.toString() + "]");
		}
	}
}
