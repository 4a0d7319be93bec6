// Stand-in for the Bukkit 1.7.9 API type org.bukkit.OfflinePlayer: only the members this plugin calls.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	String getName();

	boolean isOnline();

	Player getPlayer();

	void setOp(boolean value);
}
