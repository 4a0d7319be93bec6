// Stand-in for the Bukkit 1.7.9 API type org.bukkit.configuration.file.FileConfigurationOptions: only
// the member this plugin calls.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	private boolean copyDefaults;

	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}
}
