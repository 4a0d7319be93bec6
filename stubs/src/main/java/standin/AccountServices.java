// Stand-in for the game's account web services (name-to-id lookup and profile-by-id lookup),
// for runs and tests on this machine: a small HTTP server on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Unlike the game's account services, every name of 3 to 16 letters, digits or underscores gets an
 * account whose id comes from the exact name, so names differing only in case get different ids; a
 * profile is found only for ids that a name lookup in this JVM has handed out, and any other id
 * gives 204.
 */
public final class AccountServices {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String NAMES_PATH = "/profiles/minecraft";
	private static final String PROFILE_PREFIX = "/session/minecraft/profile/";
	private static final Pattern KNOWN_NAME = Pattern.compile("[A-Za-z0-9_]{3,16}");
	private static final Pattern PROFILE_PATH = Pattern.compile(Pattern.quote(PROFILE_PREFIX) + "([0-9a-fA-F]{32})");

	/** Ids given out by any server in this JVM, id -> name. */
	private static final Map<String, String> GIVEN_OUT = new ConcurrentHashMap<String, String>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(NAMES_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				handleNames(exchange);
			}
		});
		server.createContext(PROFILE_PREFIX, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				handleProfile(exchange);
			}
		});
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					drain(exchange);
					exchange.sendResponseHeaders(404, -1);
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8089;
		HttpServer server = start(port);
		System.out.println("Account services stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}

	public static String idOf(String name) {
		return UUID.nameUUIDFromBytes(("account:" + name).getBytes(UTF8)).toString().replace("-", "");
	}

	@SuppressWarnings("unchecked")
	private static void handleNames(HttpExchange exchange) throws IOException {
		try {
			if (!"POST".equalsIgnoreCase(exchange.getRequestMethod()) || !NAMES_PATH.equals(exchange.getRequestURI().getPath())) {
				drain(exchange);
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			String body = new String(readAll(exchange.getRequestBody()), UTF8);
			Object parsed;
			try {
				parsed = new JSONParser().parse(body);
			} catch (ParseException e) {
				parsed = null;
			} catch (RuntimeException e) {
				parsed = null;
			}
			if (!(parsed instanceof JSONArray)) {
				exchange.sendResponseHeaders(400, -1);
				return;
			}
			JSONArray names = (JSONArray) parsed;
			for (Object element : names) {
				if (!(element instanceof String)) {
					exchange.sendResponseHeaders(400, -1);
					return;
				}
			}
			JSONArray result = new JSONArray();
			for (Object element : names) {
				String name = (String) element;
				if (!KNOWN_NAME.matcher(name).matches()) {
					continue;
				}
				String id = idOf(name);
				GIVEN_OUT.put(id, name);
				JSONObject profile = new JSONObject();
				profile.put("id", id);
				profile.put("name", name);
				result.add(profile);
			}
			sendJson(exchange, result.toJSONString());
		} finally {
			exchange.close();
		}
	}

	@SuppressWarnings("unchecked")
	private static void handleProfile(HttpExchange exchange) throws IOException {
		try {
			drain(exchange);
			Matcher matcher = PROFILE_PATH.matcher(exchange.getRequestURI().getPath());
			if (!"GET".equalsIgnoreCase(exchange.getRequestMethod()) || !matcher.matches()) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			String id = matcher.group(1).toLowerCase();
			String name = GIVEN_OUT.get(id);
			if (name == null) {
				exchange.sendResponseHeaders(204, -1);
				return;
			}
			int port = exchange.getLocalAddress().getPort();
			String texturesJson = "{\"profileId\":\"" + id + "\",\"profileName\":\"" + name
				+ "\",\"textures\":{\"SKIN\":{\"url\":\"http://127.0.0.1:" + port + "/textures/" + name + "\"}}}";
			String value = Base64.getEncoder().encodeToString(texturesJson.getBytes(UTF8));
			// A bare SHA-1 digest of the value, not a signature made with the real service's
			// private key, so it fails any check against that service's public key.
			String signature = Base64.getEncoder().encodeToString(sha1(value.getBytes(UTF8)));

			JSONObject textures = new JSONObject();
			textures.put("name", "textures");
			textures.put("value", value);
			textures.put("signature", signature);
			JSONArray properties = new JSONArray();
			properties.add(textures);
			JSONObject profile = new JSONObject();
			profile.put("id", id);
			profile.put("name", name);
			profile.put("properties", properties);
			sendJson(exchange, profile.toJSONString());
		} finally {
			exchange.close();
		}
	}

	private static void sendJson(HttpExchange exchange, String json) throws IOException {
		byte[] bytes = json.getBytes(UTF8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.flush();
	}

	private static byte[] sha1(byte[] data) {
		try {
			return MessageDigest.getInstance("SHA-1").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("SHA-1 not available", e);
		}
	}

	private static void drain(HttpExchange exchange) throws IOException {
		readAll(exchange.getRequestBody());
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int read;
		while ((read = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, read);
		}
		return buffer.toByteArray();
	}
}
