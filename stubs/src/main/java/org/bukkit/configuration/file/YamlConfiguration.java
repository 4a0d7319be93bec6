// Stand-in for the Bukkit 1.7.9 API type org.bukkit.configuration.file.YamlConfiguration: YAML load and
// save through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	private final Yaml yaml;

	public YamlConfiguration() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		yaml = new Yaml(options);
	}

	@Override
	protected void loadFromString(String contents) throws IOException {
		values.clear();
		Object root;
		try {
			root = yaml.load(contents);
		} catch (RuntimeException e) {
			// Bad YAML, or a top level that is not a map, throws an IOException in this stub;
			// Bukkit throws InvalidConfigurationException.
			throw new IOException("Invalid YAML: " + e.getMessage(), e);
		}
		if (root instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) root).entrySet()) values.put(String.valueOf(entry.getKey()), entry.getValue());
		} else if (root != null) {
			throw new IOException("Top level is not a map");
		}
	}

	@Override
	protected String saveToString() {
		return values.isEmpty() ? "" : yaml.dump(values);
	}
}
