// Stand-in for the Bukkit 1.7.9 API type org.bukkit.EntityEffect: only the constant this plugin uses.
package org.bukkit;

public enum EntityEffect {
	DEATH
}
