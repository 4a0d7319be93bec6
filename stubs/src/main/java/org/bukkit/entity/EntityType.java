// Stand-in for the Bukkit 1.7.9 API type org.bukkit.entity.EntityType: GIANT, which this plugin uses,
// and the PLAYER and UNKNOWN types that the stand-in server reports for other entities.
package org.bukkit.entity;

public enum EntityType {
	GIANT, PLAYER, UNKNOWN
}
