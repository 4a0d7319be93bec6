// Stand-in for the Bukkit 1.7.9 API type org.bukkit.event.Event: the base of every event.
package org.bukkit.event;

public abstract class Event {
}
