// Server replacement: stands in for the app's backend, which can't be reached here. Answers the paths
// the app calls from an in-memory Store loaded from stubs/server/seed.json.
package pdserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class StubServer {

	/** One path's answer: a String is sent as is, a Page with its type, anything else as JSON. */
	public interface Route {
		Object handle(Req req) throws Exception;
	}

	/** A non-JSON answer (HTML pages, files). */
	public static final class Page {
		final String contentType;
		final byte[] body;

		public Page(String contentType, byte[] body) {
			this.contentType = contentType;
			this.body = body;
		}
	}

	public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	private static StubServer shared;

	public final Store store;
	private final Map<String, Route> routes = new HashMap<>();
	private HttpServer http;

	public StubServer(Store store) {
		this.store = store;
		Content.register(this);
		Accounts.register(this);
		Home.register(this);
		Questions.register(this);
		Articles.register(this);
		Experts.register(this);
		Services.register(this);
		Personal.register(this);
		Settings.register(this);
	}

	/** path is the whole path after the host, e.g. "/jzww/admin/user/login.slh". */
	public void route(String path, Route route) {
		routes.put(path, route);
	}

	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/**
	 * The server the tests and the start share: started once on a free loopback port, with the app's
	 * two base addresses pointed at it (before the app's ApiUrls loads).
	 */
	public static synchronized StubServer shared() throws IOException {
		if (shared == null) {
			shared = new StubServer(Store.load());
			shared.start(0);
			System.setProperty("pd.baseUrl", shared.baseUrl());
			System.setProperty("pd.secureBaseUrl", shared.baseUrl() + "jzww/");
		}
		return shared;
	}

	private void serve(HttpExchange exchange) throws IOException {
		byte[] body;
		String type = "application/json; charset=UTF-8";
		int code = 200;
		try {
			Route route = routes.get(exchange.getRequestURI().getPath());
			if (route == null) {
				code = 404;
				body = "{\"state\":1,\"result\":\"no such path\"}".getBytes(StandardCharsets.UTF_8);
			} else {
				Object answer;
				synchronized (store) {
					answer = route.handle(Req.parse(exchange));
				}
				if (answer instanceof Page) {
					type = ((Page) answer).contentType;
					body = ((Page) answer).body;
				} else {
					String text = answer instanceof String ? (String) answer : GSON.toJson(answer);
					body = text.getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			body = "{\"state\":1,\"result\":\"error\"}".getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Runs the replacement alone: StubServer [port] (default 8888; the README runs it on the default). */
	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer(Store.load());
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8888);
		System.out.println("Server replacement on " + server.baseUrl());
	}
}
