// Stand-in for the authlib class bundled with CraftBukkit 1.7.9,
// net.minecraft.util.com.mojang.authlib.properties.PropertyMap: properties by name, several per name.
package net.minecraft.util.com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertyMap {
	private final Map<String, List<Property>> map = new LinkedHashMap<String, List<Property>>();

	public boolean put(String key, Property value) {
		if (!map.containsKey(key)) map.put(key, new ArrayList<Property>());
		return map.get(key).add(value);
	}

	public List<Property> get(String key) {
		return map.containsKey(key) ? map.get(key) : new ArrayList<Property>();
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}
}
