// Stand-in for the Bukkit 1.7.9 API type org.bukkit.event.block.Action: the constants this plugin uses.
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_AIR, LEFT_CLICK_BLOCK
}
