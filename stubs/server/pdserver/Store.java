// Server replacement (see StubServer): the in-memory store, a table of JSON rows per name, loaded from
// stubs/server/seed.json. Every route runs with the store locked, so its methods need no locking.
package pdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {

	/** Keys of a users row that the server keeps to itself. */
	private static final String[] PRIVATE_USER_KEYS = { "password", "invited", "member_until" };
	/** Keys of a users row that the app reads even when null (the seed leaves out keys that are null). */
	private static final String[] NULLABLE_USER_KEYS = { "realname", "birthday", "age", "intro", "qq", "phone",
			"user_img", "user_signature", "school", "grade", "comefrom", "gender", "scores", "workaddress", "recomment",
			"espertgood", "worklevel", "isfollow", "authentication" };

	private final Map<String, List<JsonObject>> tables = new HashMap<>();

	/** Loads stubs/server/seed.json, found from the working directory (the project root). */
	public static Store load() throws IOException {
		Path seed = Paths.get("stubs", "server", "seed.json");
		JsonObject json = new JsonParser().parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8))
				.getAsJsonObject();
		Store store = new Store();
		for (Map.Entry<String, JsonElement> table : json.entrySet()) {
			List<JsonObject> rows = store.table(table.getKey());
			for (JsonElement row : table.getValue().getAsJsonArray()) {
				rows.add(row.getAsJsonObject());
			}
		}
		return store;
	}

	/** The rows of a table, created empty when it doesn't exist yet. */
	public List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The rows whose key has the given value (compared as text). */
	public List<JsonObject> where(String table, String key, Object value) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject row : table(table)) {
			JsonElement v = row.get(key);
			if (v != null && !v.isJsonNull() && v.isJsonPrimitive() && v.getAsString().equals(String.valueOf(value))) {
				found.add(row);
			}
		}
		return found;
	}

	/** The first row whose key has the given value, or null. */
	public JsonObject find(String table, String key, Object value) {
		List<JsonObject> found = where(table, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Adds the row with the next free number under idKey, and returns it. */
	public JsonObject insert(String table, String idKey, JsonObject row) {
		int max = 0;
		for (JsonObject r : table(table)) {
			if (r.has(idKey) && !r.get(idKey).isJsonNull()) {
				max = Math.max(max, r.get(idKey).getAsInt());
			}
		}
		row.addProperty(idKey, max + 1);
		table(table).add(row);
		return row;
	}

	/** A key of a row as text; def when the row lacks it or holds null. */
	public static String text(JsonObject row, String key, String def) {
		JsonElement v = row.get(key);
		return v == null || v.isJsonNull() ? def : v.getAsString();
	}

	/** A users row as the app sees it, without the server's own keys. */
	public static JsonObject userView(JsonObject user) {
		JsonObject view = withNulls(user, NULLABLE_USER_KEYS);
		for (String key : PRIVATE_USER_KEYS) {
			view.remove(key);
		}
		return view;
	}

	/** A users row as a writer shows: named by its realname, else its username. */
	public static JsonObject writer(JsonObject user) {
		JsonObject view = userView(user);
		view.addProperty("realname", text(user, "realname", text(user, "username", null)));
		return view;
	}

	/** A new object with the row's values of the keys (null where it has none). */
	public static JsonObject pick(JsonObject row, String... keys) {
		JsonObject picked = new JsonObject();
		for (String key : keys) {
			picked.add(key, row.get(key));
		}
		return picked;
	}

	/** A copy of the row with null for each of the keys that it lacks. */
	public static JsonObject withNulls(JsonObject row, String... keys) {
		JsonObject copy = row.deepCopy();
		for (String key : keys) {
			if (!copy.has(key)) {
				copy.add(key, JsonNull.INSTANCE);
			}
		}
		return copy;
	}

	/** The page the request asks for by pageKey (from 1) and "pageSize" (10 rows by default). */
	public static JsonArray page(List<JsonObject> rows, Req req, String pageKey) {
		return page(rows, req.num(pageKey, 1), req.num("pageSize", 10));
	}

	/** The rows of one page (pages count from 1). */
	public static JsonArray page(List<JsonObject> rows, int pageNo, int pageSize) {
		JsonArray page = new JsonArray();
		int from = Math.max(0, (pageNo - 1) * pageSize);
		for (int i = from; i < rows.size() && i < from + pageSize; i++) {
			page.add(rows.get(i));
		}
		return page;
	}

	/**
	 * A kept upload (a row with its content "type" and its bytes in Base64 "data") as a page of its
	 * type; state 1 with the message when there is none.
	 */
	public static Object file(JsonObject row, String missing) {
		return row == null ? answer(1, missing) : new StubServer.Page(row.get("type").getAsString(),
				Base64.getDecoder().decode(row.get("data").getAsString()));
	}

	/** The envelope most paths answer with: {"state":state,"result":result}. */
	public static JsonObject answer(int state, Object result) {
		JsonObject json = new JsonObject();
		json.addProperty("state", state);
		json.add("result", StubServer.GSON.toJsonTree(result));
		return json;
	}
}
