// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) class org.bukkit.craftbukkit.v1_7_R3.CraftWorld: the
// Bukkit face of a world, and its blocks. Flat: GRASS below y=64, AIR from there up, until set.
package org.bukkit.craftbukkit.v1_7_R3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.v1_7_R3.EntityPlayer;
import net.minecraft.server.v1_7_R3.WorldServer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class CraftWorld implements World {
	private final String name;
	private final WorldServer handle;
	final Map<Long, Material> blocks = new HashMap<Long, Material>();
	final Set<Long> open = new HashSet<Long>();

	public CraftWorld(String name, WorldServer handle) {
		this.name = name;
		this.handle = handle;
	}

	public WorldServer getHandle() {
		return handle;
	}

	public String getName() {
		return name;
	}

	public List<Entity> getEntities() {
		List<Entity> list = new ArrayList<Entity>();
		for (net.minecraft.server.v1_7_R3.Entity e : handle.entityList) list.add(e.getBukkitEntity());
		return list;
	}

	public List<Player> getPlayers() {
		List<Player> list = new ArrayList<Player>();
		for (net.minecraft.server.v1_7_R3.Entity e : handle.entityList) {
			if (e instanceof EntityPlayer) list.add((Player) e.getBukkitEntity());
		}
		return list;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		// Only prints the sound and its place to standard output, ignoring volume and pitch;
		// CraftBukkit plays the sound to nearby players.
		System.out.println(String.format("[sound] %s %.2f %.2f %.2f", sound, location.getX(), location.getY(), location.getZ()));
	}

	public Block getBlockAt(int x, int y, int z) {
		return new CraftBlock(this, x, y, z);
	}

	static long key(int x, int y, int z) {
		return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
	}
}
