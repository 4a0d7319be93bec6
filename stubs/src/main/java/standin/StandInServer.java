// Stand-in server (the host's part, not a Bukkit type): the one server behind Bukkit.getServer(). It
// loads the plugins, makes worlds on demand, and plays the part of the players' clients; time advances
// only through tick().
package standin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import net.minecraft.server.v1_7_R3.EntityPlayer;
import net.minecraft.server.v1_7_R3.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_7_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

public class StandInServer implements Server {
	public final Scheduler scheduler = new Scheduler();
	public final Plugins plugins = new Plugins(scheduler);
	private final Map<String, CraftWorld> worlds = new LinkedHashMap<String, CraftWorld>();
	private final List<CraftPlayer> players = new ArrayList<CraftPlayer>();
	/** The server's ops list: a name on it is an operator from the moment it joins. */
	private final Set<String> ops = new HashSet<String>();
	private final Logger logger = Logger.getLogger("Minecraft");

	public StandInServer() {
		logger.setUseParentHandlers(false);
		if (logger.getHandlers().length == 0) {
			logger.addHandler(new StreamHandler(System.out, new Formatter() {
				public String format(LogRecord record) {
					return "[" + record.getLevel() + "] " + record.getMessage() + System.lineSeparator();
				}
			}) {
				public synchronized void publish(LogRecord record) {
					super.publish(record);
					flush();
				}
			});
		}
		Bukkit.setServer(this);
	}

	public Player[] getOnlinePlayers() {
		return players.toArray(new Player[0]);
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/** The world of that name, made flat when it does not exist yet. */
	public CraftWorld world(String name) {
		if (!worlds.containsKey(name)) worlds.put(name, new WorldServer(name).getWorld());
		return worlds.get(name);
	}

	public Scheduler getScheduler() {
		return scheduler;
	}

	public Plugins getPluginManager() {
		return plugins;
	}

	public Logger getLogger() {
		return logger;
	}

	/** Loads every jar in the folder, each with its own class loader, then enables them. */
	public void loadPlugins(File folder) {
		File[] jars = folder.listFiles();
		if (jars == null) return;
		Arrays.sort(jars);
		for (File jar : jars) {
			if (!jar.getName().endsWith(".jar")) continue;
			try {
				plugins.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()), folder);
			} catch (Exception e) {
				System.out.println("[SEVERE] Could not load " + jar + ": " + e);
			}
		}
		plugins.enableAll();
	}

	/** Loads and enables the plugin whose plugin.yml the loader holds; its data folder goes under folder. */
	public Plugin loadPlugin(ClassLoader loader, File folder) throws Exception {
		Plugin plugin = plugins.load(loader, folder);
		plugins.enable(plugin);
		return plugin;
	}

	/**
	 * Time moves only here, while a real server ticks by itself, 20 times a second.
	 */
	public void tick(int count) {
		for (int i = 0; i < count; i++) {
			scheduler.tick();
			for (CraftWorld world : new ArrayList<CraftWorld>(worlds.values())) world.getHandle().tickEntities();
		}
	}

	public CraftPlayer player(String name) {
		for (CraftPlayer player : players) {
			if (player.getName().equalsIgnoreCase(name)) return player;
		}
		throw new IllegalArgumentException("unknown player " + name);
	}

	/** A player joins at the world's spawn (0.5, 64, 0.5). */
	public CraftPlayer join(String name, String worldName) {
		WorldServer world = world(worldName).getHandle();
		EntityPlayer entity = new EntityPlayer(world, name);
		entity.setLocation(0.5, 64, 0.5, 0, 0);
		world.addEntity(entity, null);
		CraftPlayer player = (CraftPlayer) entity.getBukkitEntity();
		player.setOp(ops.contains(name.toLowerCase()));
		players.add(player);
		// Only the join event fires, while a real server fires PlayerLoginEvent before it.
		plugins.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/** Puts the name on the ops list, so the player is an operator now if online and whenever it joins. */
	public void op(String name) {
		ops.add(name.toLowerCase());
		for (CraftPlayer player : players) if (player.getName().equalsIgnoreCase(name)) player.setOp(true);
	}

	public void quit(CraftPlayer player) {
		plugins.callEvent(new PlayerQuitEvent(player));
		remove(player);
	}

	public void kick(CraftPlayer player) {
		PlayerKickEvent event = new PlayerKickEvent(player);
		plugins.callEvent(event);
		if (!event.isCancelled()) remove(player);
	}

	private void remove(CraftPlayer player) {
		players.remove(player);
		player.online = false;
		player.getHandle().valid = false;
		((WorldServer) player.getHandle().world).entityList.remove(player.getHandle());
	}

	public void click(CraftPlayer player) {
		// The action is always LEFT_CLICK_AIR with no item or block, whatever the player faces.
		plugins.callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR));
	}

	public void stop() {
		plugins.disableAll();
	}
}
