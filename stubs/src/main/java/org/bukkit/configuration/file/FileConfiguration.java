// Stand-in for the Bukkit 1.7.9 API type org.bukkit.configuration.file.FileConfiguration: only the
// members this plugin calls, over top-level keys; the file format is left to the subclass.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration {
	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options() {
		return options;
	}

	public boolean contains(String path) {
		return values.containsKey(path);
	}

	public void set(String path, Object value) {
		if (value == null) values.remove(path);
		else values.put(path, value);
	}

	public int getInt(String path, int def) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	/** The entries of a list, each as text; an empty list when the key holds no list. */
	public List<String> getStringList(String path) {
		List<String> result = new ArrayList<String>();
		Object value = values.get(path);
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				if (o != null) result.add(String.valueOf(o));
			}
		}
		return result;
	}

	public void load(File file) throws IOException {
		loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	public void save(File file) throws IOException {
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}

	protected abstract void loadFromString(String contents) throws IOException;

	protected abstract String saveToString();
}
