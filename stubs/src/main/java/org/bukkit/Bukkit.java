// Stand-in for the Bukkit 1.7.9 API type org.bukkit.Bukkit: only the members this plugin calls, plus
// setServer, which the stand-in server uses to install itself.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	private Bukkit() {}

	public static void setServer(Server s) {
		server = s;
	}

	public static Server getServer() {
		return server;
	}

	public static Logger getLogger() {
		return server.getLogger();
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static Player[] getOnlinePlayers() {
		return server.getOnlinePlayers();
	}
}
