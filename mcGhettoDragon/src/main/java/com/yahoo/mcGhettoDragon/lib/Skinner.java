/*
 * Lets one player appear with another account's skin by building a GameProfile whose properties
 * come from the skin owner's profile on the Mojang session server. setSkin and getProfile both
 * resolve UUIDs through Util.fetchUUID and hand the HTTP fetch and property copying to fixSkin.
 * setSkin also sends a spawn packet carrying that profile to the other online players, off the
 * main thread.
 */
package com.yahoo.mcGhettoDragon.lib;

import com.yahoo.mcGhettoDragon.AOT;
import com.yahoo.mcGhettoDragon.Util;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.UUID;

import net.minecraft.server.v1_7_R3.EntityPlayer;
import net.minecraft.server.v1_7_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.util.com.mojang.authlib.GameProfile;
import net.minecraft.util.com.mojang.authlib.properties.Property;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Skinner{
	

	/**
	 * Runs as an async Bukkit task, so the UUID lookups and the HTTP request don't hold up the
	 * server thread; any exception, including a failed reflective field lookup, is only printed.
	 */
	public static void setSkin(final Plugin plugin, final EntityPlayer player, final String toSkin){
		(new BukkitRunnable() {
		    public void run() {
		    	try {
			        PacketPlayOutNamedEntitySpawn packet = new PacketPlayOutNamedEntitySpawn(player);
			        // The packet's private field "b" is replaced by reflection with a profile that
			        // has the player's UUID and name but toSkin's properties.
			        Field f = PacketPlayOutNamedEntitySpawn.class.getDeclaredField("b");
			        f.setAccessible(true);
			        UUID uuid = Util.fetchUUID(player.getName());
			        GameProfile profile = new GameProfile(uuid, player.getName());
		    		fixSkin(profile, toSkin, Util.fetchUUID(toSkin));
		            f.set(packet, profile);
		            
		            
					for(Player pl : Bukkit.getOnlinePlayers()){
						// Viewers are matched by name ignoring case, so the skinned player is
						// never sent this packet about themselves.
						if(!pl.getName().equalsIgnoreCase(player.getName())){
							CraftPlayer ph = (CraftPlayer)pl;
							ph.getHandle().playerConnection.sendPacket(packet);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		    }
		}).runTaskAsynchronously(plugin);
	}
	

	/**
	 * Builds the same profile as setSkin but returns it on the calling thread; if the skin lookup
	 * fails, the profile still has the player's UUID and name, just without copied properties.
	 */
	public static GameProfile getProfile(String player, String toSkin){
        
        UUID uuid = Util.fetchUUID(player);
        GameProfile profile = new GameProfile(uuid, player);
        try {
			fixSkin(profile, toSkin, Util.fetchUUID(toSkin));
		} catch (Exception e) {
			e.printStackTrace();
		}        
		return profile;
	}
	
		
	private static void fixSkin(GameProfile profile, String toSkin, UUID uuid){

		Scanner scanner = null;
		URLConnection uc = null;
		try{
			// The base URL can be overridden with the aot.sessionUrl system property, and the UUID
			// is appended without dashes; a null uuid throws here and ends in the warning below.
			URL url = new URL(System.getProperty("aot.sessionUrl", "https://sessionserver.mojang.com/session/minecraft/profile/")+uuid.toString().replace("-", ""));
			uc = url.openConnection();
			scanner = new Scanner(uc.getInputStream(), "UTF-8");
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// response body as one token.
			scanner.useDelimiter("\\A");
			String body = scanner.next();
		   JSONObject overallObj = (JSONObject) new JSONParser().parse(body);
		   JSONArray arrProps = (JSONArray) overallObj.get("properties");
		   for(int i = 0; i < arrProps.size(); i++){
				JSONObject objProps = (JSONObject) arrProps.get(i);
				String name = (String) objProps.get("name");
				String value = (String) objProps.get("value");
				// Properties without a signature get an empty string rather than null.
				String signature = "";
				if(objProps.containsKey("signature")){
					signature = (String) objProps.get("signature");
				}
				if(AOT.debug){
					Bukkit.getLogger().info("[AOT] "+toSkin+" name: "+name);
					Bukkit.getLogger().info("[AOT] "+toSkin+" value: "+value);
					Bukkit.getLogger().info("[AOT] "+toSkin+" signature: "+signature);
				}
				// Each property is added under its own name; if parsing fails partway, the
				// properties added before the failure stay on the profile.
				profile.getProperties().put(name, new Property(name, value, signature));
			}
		   
		}catch(Exception e){
			Bukkit.getLogger().warning("[AOT] Could not get skin: "+toSkin+" ["+e.getMessage()+"]");
		} finally {
			// Each close is wrapped separately so that a null scanner or connection, left when
			// opening failed, is ignored instead of throwing from finally.
			try{ scanner.close(); } catch(Exception e){}
			try{ uc.getInputStream().close(); } catch(Exception e){}
		}
		
	}

}
