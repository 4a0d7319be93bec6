// Stand-in for the Bukkit 1.7.9 API type org.bukkit.scheduler.BukkitScheduler: only the members this
// plugin calls. Delays and periods are in server ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	BukkitTask runTask(Plugin plugin, Runnable task);

	BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

	BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

	BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

	void cancelTasks(Plugin plugin);
}
