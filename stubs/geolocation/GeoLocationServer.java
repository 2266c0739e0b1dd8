// Stand-in for the geolocation web service that ResponseMapActivity asks (no network here).
// It listens on 127.0.0.1 and answers GET /json/<ip> with the fields the app reads, for the
// addresses in its own small table; any other address gets {"status":"fail",...}.
// Start: java -cp target/classes geolocation.GeoLocationServer [port]
package geolocation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class GeoLocationServer {

	/** lat, lon, country, regionName, city, timezone, isp, as for each known address. */
	private static final Map<String, String[]> TABLE = new HashMap<String, String[]>();

	static {
		String[] loopback = { "40.4168", "-3.7038", "Loopback", "Local", "Localhost", "Europe/Madrid", "Loopback interface", "AS0 Local" };
		TABLE.put("127.0.0.1", loopback);
		TABLE.put("0:0:0:0:0:0:0:1", loopback);
		TABLE.put("192.0.2.1", new String[] { "51.5074", "-0.1278", "Documentation", "TEST-NET-1", "Example", "Europe/London", "Example ISP", "AS64496 Example" });
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/json/", GeoLocationServer::answer);
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String ip = exchange.getRequestURI().getPath().substring("/json/".length());
		String[] row = TABLE.get(ip);
		String body;
		if (row == null) {
			body = "{\"status\":\"fail\",\"message\":\"unknown address\",\"query\":" + quote(ip) + "}";
		} else {
			body = "{\"status\":\"success\",\"lat\":" + row[0] + ",\"lon\":" + row[1] + ",\"country\":" + quote(row[2])
					+ ",\"regionName\":" + quote(row[3]) + ",\"city\":" + quote(row[4]) + ",\"timezone\":" + quote(row[5])
					+ ",\"isp\":" + quote(row[6]) + ",\"as\":" + quote(row[7]) + ",\"query\":" + quote(ip) + "}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		start(port);
		System.out.println("Geolocation stand-in listening on 127.0.0.1:" + port);
	}
}
