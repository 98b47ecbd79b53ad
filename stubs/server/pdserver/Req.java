// Server replacement (see StubServer): one request's parameters, from the query string and a body
// that is a JSON object, the literal null, a form, or multipart/form-data.
package pdserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Req {

	/** A file part of a multipart body. */
	public static final class Upload {
		public final String filename;
		public final String contentType;
		public final byte[] bytes;

		Upload(String filename, String contentType, byte[] bytes) {
			this.filename = filename;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	public final String path;
	public final Map<String, String> params = new HashMap<>();
	public final Map<String, Upload> files = new HashMap<>();

	private Req(String path) {
		this.path = path;
	}

	/** The parameter, or null when it wasn't sent. */
	public String str(String name) {
		return params.get(name);
	}

	/** The parameter as a number, or def when it wasn't sent or isn't a number. */
	public int num(String name, int def) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** True when the parameter was sent with a non-empty value. */
	public boolean has(String name) {
		String v = params.get(name);
		return v != null && !v.isEmpty();
	}

	static Req parse(HttpExchange exchange) throws IOException {
		Req req = new Req(exchange.getRequestURI().getPath());
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			req.form(query);
		}
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			req.multipart(body, type.substring(type.indexOf("boundary=") + 9));
			return req;
		}
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (text.startsWith("{")) {
			JsonObject json = new JsonParser().parse(text).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : json.entrySet()) {
				if (!e.getValue().isJsonNull()) {
					req.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString()
							: e.getValue().toString());
				}
			}
		} else if (!text.isEmpty() && !text.equals("null")) {
			req.form(text);
		}
		return req;
	}

	private void form(String text) {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (RuntimeException | java.io.UnsupportedEncodingException e) {
			return s;
		}
	}

	private void multipart(byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = headerValue(head, "name=\"");
			String filename = headerValue(head, "filename=\"");
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (filename != null) {
				int ct = head.toLowerCase().indexOf("content-type:");
				String partType = ct < 0 ? null : head.substring(ct + 13).split("\r\n")[0].trim();
				files.put(name, new Upload(filename, partType, bytes));
			} else if (name != null) {
				params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String headerValue(String head, String key) {
		int i = head.indexOf(key);
		return i < 0 ? null : head.substring(i + key.length(), head.indexOf('"', i + key.length()));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
