package com.yahoo.mcGhettoDragon.lib;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Looks up the account ids of a list of names with one request to the account service; names it
 * does not know are left out of the result.
 */
public class UUIDFetcher {
	/** The name lookup; the system property aot.profileUrl points it elsewhere, such as at a stand-in. */
	private static final String PROFILE_URL = "https://api.mojang.com/profiles/minecraft";
	/**
	 * Kept by reference, so changes to the caller's list show up in the next call.
	 */
	private final List<String> names;

	public UUIDFetcher(List<String> names) {
		this.names = names;
	}

	/**
	 * One blocking request per call. Keys are the "name" fields of the reply, not the strings that
	 * were sent.
	 */
	public Map<String, UUID> call() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("aot.profileUrl", PROFILE_URL)).openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		// The body is a JSON array of the names, for example ["a","b"]. The output is closed
		// before the response is read.
		out.write(JSONArray.toJSONString(names).getBytes("UTF-8"));
		out.close();
		InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
		Map<String, UUID> result = new HashMap<String, UUID>();
		try {
			for (Object entry : (JSONArray) new JSONParser().parse(in)) {
				JSONObject profile = (JSONObject) entry;
				// The service gives the id as 32 hex digits without dashes.
				String id = (String) profile.get("id");
				// For example "0123456789abcdef0123456789abcdef" becomes
				// "01234567-89ab-cdef-0123-456789abcdef".
				result.put((String) profile.get("name"), UUID.fromString(id.substring(0, 8) + "-" + id.substring(8, 12) + "-" + id.substring(12, 16) + "-" + id.substring(16, 20) + "-" + id.substring(20)));
			}
		} finally {
			// The reader is closed even if parsing or the UUID conversion throws.
			in.close();
		}
		return result;
	}
}
