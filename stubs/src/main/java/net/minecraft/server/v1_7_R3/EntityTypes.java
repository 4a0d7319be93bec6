// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.EntityTypes: the
// registration maps this plugin fills by reflection (name to class, class to name, class to id, name to id).
package net.minecraft.server.v1_7_R3;

import java.util.HashMap;
import java.util.Map;

public class EntityTypes {
	/**
	 * Empty here; the server class fills these with the vanilla entities.
	 */
	private static Map<String, Class<?>> c = new HashMap<String, Class<?>>();
	private static Map<Class<?>, String> d = new HashMap<Class<?>, String>();
	private static Map<Class<?>, Integer> f = new HashMap<Class<?>, Integer>();
	private static Map<String, Integer> g = new HashMap<String, Integer>();
}
