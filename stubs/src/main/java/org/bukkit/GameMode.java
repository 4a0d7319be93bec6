// Stand-in for the Bukkit 1.7.9 API type org.bukkit.GameMode: CREATIVE, which this plugin uses, and
// SURVIVAL, a player's mode on the stand-in server until changed.
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE
}
