// Stand-in for the Bukkit 1.7.9 API type org.bukkit.event.Cancellable: an event a listener may cancel.
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();

	void setCancelled(boolean cancel);
}
