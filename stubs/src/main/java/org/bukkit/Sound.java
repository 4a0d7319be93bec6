// Stand-in for the Bukkit 1.7.9 API type org.bukkit.Sound: only the constants this plugin uses.
package org.bukkit;

public enum Sound {
	WITHER_SHOOT, ZOMBIE_REMEDY, ENDERDRAGON_GROWL
}
