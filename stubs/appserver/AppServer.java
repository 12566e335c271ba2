// A small working replacement of the app's server, for runs and tests on this machine: a GET of
// /daohang?appkey=KEY answers that app's navigation data, the file KEY.json of its data folder
// (this folder ships pts1617.json), and 404 for a key it has no file for.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AppServer {

	/** Serves dataDir on 127.0.0.1 at port, or at a free port for 0 (see getAddress()). */
	public static HttpServer start(int port, final File dataDir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/daohang", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String key = "";
				String query = exchange.getRequestURI().getQuery();
				for (String param : (query == null ? "" : query).split("&")) {
					if (param.startsWith("appkey=")) {
						key = param.substring("appkey=".length());
					}
				}
				File file = new File(dataDir, key + ".json");
				if (!key.matches("\\w+") || !file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				}
				exchange.close();
			}
		});
		server.start();
		return server;
	}
}
