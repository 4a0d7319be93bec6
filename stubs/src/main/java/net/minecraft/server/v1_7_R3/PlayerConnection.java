// Stand-in for the CraftBukkit 1.7.9 (v1_7_R3) server class net.minecraft.server.v1_7_R3.PlayerConnection:
// no network; it counts the packets sent per type and keeps the last one.
package net.minecraft.server.v1_7_R3;

import java.util.Map;
import java.util.TreeMap;

public class PlayerConnection {
	public final Map<String, Integer> sent = new TreeMap<String, Integer>();
	public Packet last;

	public synchronized void sendPacket(Packet packet) {
		String type = packet.getClass().getSimpleName();
		sent.put(type, sent.containsKey(type) ? sent.get(type) + 1 : 1);
		last = packet;
	}
}
