// Stand-in for the Bukkit 1.7.9 API type org.bukkit.event.Listener: marks a class with @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
