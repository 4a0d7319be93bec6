// Stand-in for the Bukkit 1.7.9 API type org.bukkit.plugin.Plugin: the name and the three calls the
// server makes into a plugin.
package org.bukkit.plugin;

public interface Plugin {
	String getName();

	void onLoad();

	void onEnable();

	void onDisable();
}
