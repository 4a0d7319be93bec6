// Stand-in for the Bukkit 1.7.9 API type org.bukkit.material.Openable: only the member this plugin calls.
package org.bukkit.material;

public interface Openable {
	boolean isOpen();
}
