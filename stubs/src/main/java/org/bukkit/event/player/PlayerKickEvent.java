// Stand-in for the Bukkit 1.7.9 API type org.bukkit.event.player.PlayerKickEvent: a listener may cancel it.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerKickEvent extends PlayerEvent implements Cancellable {
	private boolean cancelled;

	public PlayerKickEvent(Player player) {
		super(player);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
