/*
 * Runs the AccountServices HTTP server locally and points the plugin's profile and session lookups
 * at it through system properties. The tests then check Skinner in three ways. A profile built for
 * one name carries another name's textures, and setSkin sends that profile to the other players in
 * a spawn packet. An unknown name gives a fixed id and no properties. The texture checks compare
 * against what the session endpoint itself returns for Alex.
 */
package com.yahoo.mcGhettoDragon.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yahoo.mcGhettoDragon.AOT;
import com.yahoo.mcGhettoDragon.TestServer;
import com.yahoo.mcGhettoDragon.Util;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;
import java.util.UUID;

import net.minecraft.server.v1_7_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_7_R3.PlayerConnection;
import net.minecraft.util.com.mojang.authlib.GameProfile;
import net.minecraft.util.com.mojang.authlib.properties.Property;

import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.AccountServices;
import standin.StandInServer;

public class SkinnerTest {
	private static HttpServer accounts;
	private static String base;
	private static StandInServer server;

	@BeforeClass
	public static void start() throws Exception {
		// The port is read from the running server, so base matches whatever port it bound.
		accounts = AccountServices.start(0);
		base = "http://127.0.0.1:" + accounts.getAddress().getPort();
		// Set before the plugin starts; UUIDFetcher reads aot.profileUrl on each call, so name
		// lookups go to this local server.
		System.setProperty("aot.profileUrl", base + "/profiles/minecraft");
		System.setProperty("aot.sessionUrl", base + "/session/minecraft/profile/");
		server = TestServer.start("titanworlds: []");
	}

	@AfterClass
	public static void stop() {
		// Stops the HTTP server with a delay of zero.
		accounts.stop(0);
	}

	/**
	 * Puts dashes into a 32-digit hex id in 8-4-4-4-12 groups, as UUID.fromString needs. For
	 * example, 0123456789abcdef0123456789abcdef becomes 01234567-89ab-cdef-0123-456789abcdef.
	 */
	private static UUID uuid(String id) {
		return UUID.fromString(id.replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"));
	}

	private static void assertAlexTextures(GameProfile profile) throws Exception {
		// Fetches Alex's session profile directly from the HTTP server, reads the whole body using
		// the \A delimiter, and takes the first property.
		Scanner in = new Scanner(new URL(base + "/session/minecraft/profile/" + AccountServices.idOf("Alex")).openStream(), "UTF-8");
		JSONObject sent = (JSONObject) ((JSONArray) ((JSONObject) new JSONParser().parse(in.useDelimiter("\\A").next())).get("properties")).get(0);
		in.close();
		// The profile's first "textures" property must match that property in both value and
		// signature.
		Property textures = profile.getProperties().get("textures").get(0);
		assertEquals(sent.get("value"), textures.getValue());
		assertEquals(sent.get("signature"), textures.getSignature());
	}

	@Test
	public void profileCarriesTheSkinOfTheOtherName() throws Exception {
		GameProfile profile = Skinner.getProfile("Steve", "Alex");
		assertEquals("Steve", profile.getName());
		// The id is Steve's; only the textures come from Alex.
		assertEquals(uuid(AccountServices.idOf("Steve")), profile.getId());
		assertAlexTextures(profile);
	}

	@Test
	public void setSkinSendsTheNewProfileToTheOtherPlayersOnly() throws Exception {
		CraftPlayer steve = server.join("Steve", "world"), bob = server.join("Bob", "world");
		Skinner.setSkin(AOT.plugin, steve.getHandle(), "Alex");
		PlayerConnection bobs = bob.getHandle().playerConnection;
		// Checks Bob's last packet up to 100 times, 50 ms apart (about 5 seconds), until a
		// named-entity spawn arrives.
		for (int i = 0; i < 100 && !(bobs.last instanceof PacketPlayOutNamedEntitySpawn); i++) Thread.sleep(50);
		// Field b of the packet holds the GameProfile the entity spawns with.
		Field field = PacketPlayOutNamedEntitySpawn.class.getDeclaredField("b");
		field.setAccessible(true);
		GameProfile profile = (GameProfile) field.get(bobs.last);
		assertEquals("Steve", profile.getName());
		assertAlexTextures(profile);
		// Steve's own connection received no such packet.
		assertFalse(steve.getHandle().playerConnection.sent.containsKey("PacketPlayOutNamedEntitySpawn"));
	}

	@Test
	public void unknownNameGivesTheFixedIdAndNoSkin() {
		// "x" is unknown to the account server, so the lookup gives UUID(100, 1000).
		assertEquals(new UUID(100, 1000), Util.fetchUUID("x"));
		assertTrue(Skinner.getProfile("Steve", "x").getProperties().isEmpty());
	}
}
