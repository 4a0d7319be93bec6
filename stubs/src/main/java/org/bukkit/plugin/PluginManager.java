// Stand-in for the Bukkit 1.7.9 API type org.bukkit.plugin.PluginManager: only the members this plugin calls.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
	void disablePlugin(Plugin plugin);

	void registerEvents(Listener listener, Plugin plugin);

	void callEvent(Event event);
}
