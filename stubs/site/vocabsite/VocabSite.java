// Stand-in for the vocabulary site www.vocabsite.example, which can't be reached here.
// It serves the remote config and the word lists from the plain files in stubs/site/data,
// on 127.0.0.1, port 80 unless another is given; stubs/hosts points the site's name here.
// Start it from the project's root: java stubs/site/vocabsite/VocabSite.java [port]
package vocabsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class VocabSite {
	private static final Path DATA_DIR = Paths.get("stubs", "site", "data");

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// GET /study/remote/config?target=KEY
		server.createContext("/study/remote/config", exchange -> {
			String target = "";
			String query = exchange.getRequestURI().getQuery();
			for (String param : (query == null ? "" : query).split("&")) {
				if (param.startsWith("target=")) {
					target = param.substring("target=".length());
				}
			}
			send(exchange, "config", target);
		});
		// GET /study/words/LANG/data
		server.createContext("/study/words/", exchange -> {
			String[] parts = exchange.getRequestURI().getPath().split("/");
			boolean isData = parts.length == 5 && "data".equals(parts[4]);
			send(exchange, "words", isData ? parts[3] : "");
		});
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, String folder, String name) throws IOException {
		Path file = DATA_DIR.resolve(folder).resolve(name + ".json");
		byte[] body = "Not found".getBytes("UTF-8");
		int status = 404;
		if (name.matches("\\w+") && Files.isRegularFile(file)) {
			body = Files.readAllBytes(file);
			status = 200;
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port);
		System.out.println("Vocabulary site stand-in on http://127.0.0.1:" + port);
	}
}
