// Stand-in for the Bukkit 1.7.9 API type org.bukkit.entity.Player: only the members this plugin calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;

public interface Player extends HumanEntity, OfflinePlayer {
	String getName();

	String getDisplayName();

	void setAllowFlight(boolean flight);

	void setFlying(boolean value);

	boolean isFlying();

	boolean isSneaking();

	void setSneaking(boolean sneak);

	boolean hasPermission(String name);

	void sendMessage(String message);
}
