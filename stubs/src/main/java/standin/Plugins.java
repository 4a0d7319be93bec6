// Stand-in server (the host's part, not a Bukkit type): loads plugins by their plugin.yml, enables and
// disables them, and dispatches events to their @EventHandler methods in registration order.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Plugins implements PluginManager {
	private final Scheduler scheduler;
	private final List<Plugin> loaded = new ArrayList<Plugin>();
	private final Set<Plugin> enabled = new HashSet<Plugin>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	public Plugins(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	/** Reads plugin.yml from the loader, makes its main class with data folder folder/name, and calls onLoad. */
	public Plugin load(ClassLoader loader, File folder) throws Exception {
		URL url = loader instanceof URLClassLoader ? ((URLClassLoader) loader).findResource("plugin.yml") : loader.getResource("plugin.yml");
		if (url == null) throw new IllegalArgumentException("no plugin.yml");
		Map<?, ?> description;
		InputStream in = url.openStream();
		try {
			description = (Map<?, ?>) new Yaml().load(in);
		} finally {
			in.close();
		}
		String name = String.valueOf(description.get("name"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main")), true, loader).newInstance();
		plugin.init(name, new File(folder, name), loader);
		loaded.add(plugin);
		System.out.println("[INFO] Loading " + name);
		plugin.onLoad();
		return plugin;
	}

	public void enable(Plugin plugin) {
		if (!enabled.add(plugin)) return;
		System.out.println("[INFO] Enabling " + plugin.getName());
		plugin.onEnable();
	}

	public void enableAll() {
		for (Plugin plugin : new ArrayList<Plugin>(loaded)) enable(plugin);
	}

	public boolean isEnabled(Plugin plugin) {
		return enabled.contains(plugin);
	}

	/** Calls onDisable once, then cancels the plugin's tasks and drops its listeners. */
	public void disablePlugin(Plugin plugin) {
		if (!enabled.remove(plugin)) return;
		System.out.println("[INFO] Disabling " + plugin.getName());
		plugin.onDisable();
		scheduler.cancelTasks(plugin);
		for (Object[] handler : new ArrayList<Object[]>(handlers)) {
			if (handler[2] == plugin) handlers.remove(handler);
		}
	}

	public void disableAll() {
		for (int i = loaded.size() - 1; i >= 0; i--) disablePlugin(loaded.get(i));
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getDeclaredMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				method.setAccessible(true);
				handlers.add(new Object[] {listener, method, plugin});
			}
		}
	}

	/**
	 * Unlike Bukkit's plugin manager, this stub ignores the EventHandler priority and
	 * ignoreCancelled settings, so cancelled events still reach every matching handler in
	 * registration order.
	 */
	public void callEvent(Event event) {
		for (Object[] handler : new ArrayList<Object[]>(handlers)) {
			Method method = (Method) handler[1];
			if (!method.getParameterTypes()[0].isInstance(event)) continue;
			try {
				method.invoke(handler[0], event);
			} catch (InvocationTargetException e) {
				System.out.println("[WARNING] " + method.getName() + " threw " + e.getCause());
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
