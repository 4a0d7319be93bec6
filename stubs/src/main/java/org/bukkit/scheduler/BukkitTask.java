// Stand-in for the Bukkit 1.7.9 API type org.bukkit.scheduler.BukkitTask: a scheduled task, only
// returned to this plugin.
package org.bukkit.scheduler;

public interface BukkitTask {
}
