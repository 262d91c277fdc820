/*
 * Stand-in for the maker's update and feedback servers, which cannot be had here. It serves the files of one
 * folder (the update description version.xml and the new version's file, with their Content-Length) and
 * records each feedback form posted to /feedback: it prints the form and keeps its decoded fields.
 * Start it with: java stubs/java/standin/StandInServer.java [folder]   (the folder defaults to stubs/server)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInServer {
	/** The port that the string resources version_info, new_version_url and feedback_url name. */
	public static final int PORT = 8765;

	/** The decoded fields of each feedback received, oldest first. */
	public static final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();

	public static HttpServer start(File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/feedback", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> fields = new LinkedHashMap<>();
			for (String pair : body.split("&")) {
				String[] parts = pair.split("=", 2);
				fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
						parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
			feedback.add(fields);
			System.out.println("feedback: " + fields);
			reply(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			if (file.isFile())
				reply(exchange, 200, Files.readAllBytes(file.toPath()));
			else
				reply(exchange, 404, new byte[0]);
		});
		server.start();
		return server;
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		start(new File(args.length > 0 ? args[0] : "stubs/server"));
		System.out.println("stand-in server on http://localhost:" + PORT + "/");
	}
}
