// Stand-in for the Bukkit 1.7.9 API type org.bukkit.plugin.java.JavaPlugin: only the members this
// plugin calls, plus init, through which the stand-in server gives it its name, folder and class loader.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private String name;
	private File dataFolder;
	private ClassLoader loader;

	public final void init(String name, File dataFolder, ClassLoader loader) {
		this.name = name;
		this.dataFolder = dataFolder;
		this.loader = loader;
	}

	public String getName() {
		return name;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** A file bundled with the plugin, or null when it has none by that name. */
	public InputStream getResource(String filename) {
		// Nothing here rejects a null filename, while Bukkit throws IllegalArgumentException.
		try {
			URL url = loader instanceof URLClassLoader ? ((URLClassLoader) loader).findResource(filename) : loader.getResource(filename);
			return url == null ? null : url.openStream();
		} catch (Exception e) {
			return null;
		}
	}

	public void onLoad() {}

	public void onEnable() {}

	public void onDisable() {}
}
