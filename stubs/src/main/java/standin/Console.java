// Stand-in server (the host's part, not a Bukkit type): the console. In a folder with plugins/, it makes
// world "world", loads the plugins, then reads one command a line from standard input and prints what
// happens, until "stop" or the end of input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import net.minecraft.server.v1_7_R3.Entity;
import net.minecraft.server.v1_7_R3.EntityLiving;
import net.minecraft.server.v1_7_R3.EntityPlayer;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R3.CraftBlock;
import org.bukkit.craftbukkit.v1_7_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;

/**
 * Splits each line on whitespace and passes it, by its first word, to the server; a bad number,
 * material, mode or missing argument prints a message and reading goes on.
 */
public class Console {
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		server.world("world");
		server.loadPlugins(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			if (line.equals("stop")) break;
			try {
				run(server, line.split("\\s+"));
			} catch (NumberFormatException e) {
				System.out.println("Bad number in: " + line);
			} catch (RuntimeException e) {
				System.out.println("Bad command: " + line + " (" + e.getMessage() + ")");
			}
		}
		server.stop();
		System.exit(0);
	}

	static void run(StandInServer server, String[] a) {
		String cmd = a[0];
		if (cmd.equals("tick")) {
			server.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
		} else if (cmd.equals("op") && a.length > 1) {
			server.op(a[1]);
		} else if (cmd.equals("join")) {
			server.join(a[1], a.length > 2 ? a[2] : "world");
		} else if (cmd.equals("players")) {
			for (org.bukkit.entity.Player p : server.getOnlinePlayers()) printPlayer((CraftPlayer) p);
		} else if (cmd.equals("entities")) {
			CraftWorld world = server.world(a.length > 1 ? a[1] : "world");
			for (Entity e : world.getHandle().entityList) {
				System.out.println(String.format("%d %s %s %.2f %.2f %.2f yaw %.1f health %s", e.getId(), e.getBukkitEntity().getType(), ChatColor.stripColor(e.getName()), e.locX, e.locY, e.locZ, e.yaw, e instanceof EntityLiving ? ((EntityLiving) e).getHealth() : "-"));
			}
		} else if (cmd.equals("setblock")) {
			block(server, a.length > 5 ? a[5] : "world", a[1], a[2], a[3]).setType(material(a[4]));
		} else if (cmd.equals("fill")) {
			int x1 = Integer.parseInt(a[1]), y1 = Integer.parseInt(a[2]), z1 = Integer.parseInt(a[3]);
			int x2 = Integer.parseInt(a[4]), y2 = Integer.parseInt(a[5]), z2 = Integer.parseInt(a[6]);
			Material m = material(a[7]);
			CraftWorld world = server.world(a.length > 8 ? a[8] : "world");
			for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
				for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
					for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) ((CraftBlock) world.getBlockAt(x, y, z)).setType(m);
		} else {
			if (a.length < 2 || !java.util.Arrays.asList("quit", "kick", "gamemode", "hold", "block", "sneak", "click", "look", "tp").contains(cmd)) throw new IllegalArgumentException("unknown command " + cmd);
			CraftPlayer p = server.player(a[1]);
			if (cmd.equals("quit")) server.quit(p);
			else if (cmd.equals("kick")) server.kick(p);
			else if (cmd.equals("gamemode")) p.gameMode = GameMode.valueOf(a[2].toUpperCase());
			else if (cmd.equals("hold")) p.itemInHand = new ItemStack(material(a[2]));
			else if (cmd.equals("block")) p.blocking = on(a[2]);
			else if (cmd.equals("sneak")) p.sneaking = on(a[2]);
			else if (cmd.equals("click")) server.click(p);
			else if (cmd.equals("look")) {
				p.getHandle().yaw = Float.parseFloat(a[2]);
				p.getHandle().pitch = Float.parseFloat(a[3]);
			} else if (cmd.equals("tp")) {
				EntityPlayer h = p.getHandle();
				p.teleport(new Location(p.getWorld(), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), a.length > 6 ? Float.parseFloat(a[5]) : h.yaw, a.length > 6 ? Float.parseFloat(a[6]) : h.pitch));
			}
		}
	}

	static void printPlayer(CraftPlayer p) {
		EntityPlayer h = p.getHandle();
		System.out.println(String.format("%s %s %.2f %.2f %.2f yaw %.1f pitch %.1f velocity %s health %.1f allowFlight %b flying %b dead %b packets %s", p.getName(), p.getWorld().getName(), h.locX, h.locY, h.locZ, h.yaw, h.pitch, p.getVelocity(), h.getHealth(), p.allowFlight, p.flying, p.isDead(), h.playerConnection.sent));
	}

	static CraftBlock block(StandInServer server, String world, String x, String y, String z) {
		return (CraftBlock) server.world(world).getBlockAt(Integer.parseInt(x), Integer.parseInt(y), Integer.parseInt(z));
	}

	static Material material(String name) {
		Material m = Material.getMaterial(name.toUpperCase());
		if (m == null) throw new IllegalArgumentException("unknown material " + name);
		return m;
	}

	static boolean on(String value) {
		if (!value.equals("on") && !value.equals("off")) throw new IllegalArgumentException("expected on or off");
		return value.equals("on");
	}
}
