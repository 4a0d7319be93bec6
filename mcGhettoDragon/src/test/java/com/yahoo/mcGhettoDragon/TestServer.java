package com.yahoo.mcGhettoDragon;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import standin.StandInServer;

/**
 * Starts the stand-in server with AOT enabled from its plugin.yml on the test class path, through the
 * server's own loading code, in a temporary plugins folder. Each test class runs in its own JVM.
 */
public final class TestServer {
	public static StandInServer server;
	public static File folder;

	private TestServer() {}

	/** Config lines, when given, are written to plugins/AOT/config.yml before the plugin is enabled. */
	public static StandInServer start(String... config) throws Exception {
		folder = Files.createTempDirectory("aot").toFile();
		// With no config lines, the plugin writes every default itself.
		if (config.length > 0) {
			File file = new File(folder, "AOT/config.yml");
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), String.join("\n", config).getBytes(StandardCharsets.UTF_8));
		}
		// A fixed seed makes spawn counts and titan picks the same on every run.
		AOT.seeder = new Random(7);
		server = new StandInServer();
		// The world is created before the plugin loads, so it exists when the plugin is enabled.
		server.world("world");
		server.loadPlugin(TestServer.class.getClassLoader(), folder);
		return server;
	}
}
