/*
 * Stand-in for the community server, which is not in these sources. It serves the client's calls
 * (login, stats, challenges, results, remove) on 127.0.0.1 from a data file of users and each
 * user's arena challenges (A) and results (R); removals last while it runs.
 *
 * java -cp target/classes server.CommunityServer PORT stubs/community.txt
 */
package server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class CommunityServer implements HttpHandler {
	private final List<String> users = new ArrayList<>();
	private final Map<String, List<String>> lists = new HashMap<>();

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1]);
	}

	public static CommunityServer start(int port, String dataFile) throws IOException {
		CommunityServer data = new CommunityServer();
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", 3);
			if (f[0].equals("U")) {
				data.users.add(f[1] + "|" + f[2]);
			} else if (f.length == 3 && !line.startsWith("#")) {
				data.list(f[0], f[1]).add(f[2]);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", data);
		server.start();
		return data;
	}

	private List<String> list(String kind, String uid) {
		return lists.computeIfAbsent(kind + uid, k -> new ArrayList<>());
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		String uid = query.get("uid");
		String body = null;
		switch (exchange.getRequestURI().getPath()) {
		case "/login":
			body = users.get(0).split("\\|")[0];
			break;
		case "/stats":
			for (String user : users) {
				if (user.startsWith(uid + "|")) {
					body = user;
				}
			}
			break;
		case "/challenges":
		case "/results":
			List<String> rows = list(exchange.getRequestURI().getPath().equals("/results") ? "R" : "A", uid);
			int size = Integer.parseInt(query.get("size"));
			int pages = Math.max(1, (rows.size() + size - 1) / size);
			int page = Math.min(Math.max(Integer.parseInt(query.get("page")), 1), pages);
			StringBuilder out = new StringBuilder(page + "|" + pages);
			for (String row : rows.subList((page - 1) * size, Math.min(rows.size(), page * size))) {
				out.append('\n').append(row);
			}
			body = out.toString();
			break;
		case "/remove":
			body = list("A", uid).removeIf(row -> row.startsWith(query.get("id") + "|")) ? "ok" : null;
			break;
		}
		byte[] data = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(body == null ? 404 : 200, data.length == 0 ? -1 : data.length);
		exchange.getResponseBody().write(data);
		exchange.close();
	}
}
