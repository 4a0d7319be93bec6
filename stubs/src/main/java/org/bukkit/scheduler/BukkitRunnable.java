// Stand-in for the Bukkit 1.7.9 API type org.bukkit.scheduler.BukkitRunnable: only the members this
// plugin calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	public BukkitTask runTaskAsynchronously(Plugin plugin) {
		return Bukkit.getScheduler().runTaskAsynchronously(plugin, this);
	}
}
