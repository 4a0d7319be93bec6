// Stand-in for the Bukkit 1.7.9 API type org.bukkit.Server: only the members this plugin calls and
// those Bukkit's static methods hand on to.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	Player[] getOnlinePlayers();

	World getWorld(String name);

	BukkitScheduler getScheduler();

	PluginManager getPluginManager();

	Logger getLogger();
}
