// Server replacement (see StubServer): the paths of settings, messages, feedback and the psychological
// tests: the version and its APK, system messages, the
// guest book, the test list, the answer permission, the test pages, the child's school and the index page.
package pdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Settings {

	private Settings() {
	}

	static void register(StubServer server) {
		Store store = server.store;
		server.route("/jzww/admin/appVersion.slh", req -> {
			JsonObject latest = latest(store.table("app_versions"));
			return latest == null ? Store.answer(1, "") : Store.answer(0, latest);
		});
		server.route("/jzww/download/app.apk", req -> apk(store, req));
		server.route("/jzww/appMessage.jspx", req -> messages(store, req));
		server.route("/jzww/appGuestBook.jspx", req -> guestBook(store, req));
		server.route("/jzww/jzww/s_index.html", req -> index(store));
		server.route("/xlcp/app/getEvalList.slh", req -> evalList(server, req));
		server.route("/xlcp/app/verifyPermission.slh", req -> {
			JsonObject answer = new JsonObject();
			answer.addProperty("state", permission(store, req.num("userId", -1), req.num("id", -1)));
			return answer;
		});
		server.route("/xlcp/eval/page.html", req -> page(store, req));
		server.route("/xlcp/eval/submit.slh", req -> submit(store, req));
	}

	/** The version row added last. */
	private static JsonObject latest(List<JsonObject> rows) {
		JsonObject latest = null;
		for (JsonObject row : rows) {
			if (latest == null || row.get("id").getAsInt() > latest.get("id").getAsInt()) {
				latest = row;
			}
		}
		return latest;
	}

	/** The APK of a version (a zip of the size the row gives); unknown versions have none. */
	private static StubServer.Page apk(Store store, Req req) throws IOException {
		JsonObject version = store.find("app_versions", "version", req.str("version"));
		if (version == null) {
			throw new FileNotFoundException("no APK for version " + req.str("version"));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.setLevel(0);
		zip.putNextEntry(new ZipEntry("version.txt"));
		zip.write(version.get("version").getAsString().getBytes(StandardCharsets.UTF_8));
		zip.putNextEntry(new ZipEntry("classes.dex"));
		byte[] body = new byte[version.get("size").getAsInt()];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) (i * 31 + 7);
		}
		zip.write(body);
		zip.close();
		return new StubServer.Page("application/vnd.android.package-archive", bytes.toByteArray());
	}

	/** A user's system messages (box 0, the inbox): those sent to all (userId 0) and to them, newest first. */
	private static JsonObject messages(Store store, Req req) {
		int userId = req.num("userId", -1);
		if (store.find("users", "user_id", userId) == null) {
			return Store.answer(1, "用户不存在");
		}
		List<JsonObject> list = new ArrayList<>();
		if ("0".equals(req.str("box"))) {
			for (JsonObject m : store.table("messages")) {
				int to = m.get("userId").getAsInt();
				if (to == 0 || to == userId) {
					JsonObject view = m.deepCopy();
					view.remove("userId");
					list.add(view);
				}
			}
		}
		list.sort((a, b) -> Long.compare(b.get("sendTime").getAsLong(), a.get("sendTime").getAsLong()));
		JsonObject result = new JsonObject();
		result.addProperty("totalCount", list.size());
		result.add("list", StubServer.GSON.toJsonTree(list));
		return Store.answer(0, result);
	}

	/** Keeps a message left in the guest book; category 1 is feedback on the app. */
	private static JsonObject guestBook(Store store, Req req) {
		JsonObject answer = new JsonObject();
		String content = req.has("content") ? req.str("content").trim() : "";
		boolean ok = req.num("ctgId", -1) == 1 && !content.isEmpty();
		if (ok) {
			JsonObject row = new JsonObject();
			row.addProperty("ctgId", 1);
			row.addProperty("content", content);
			row.addProperty("time", System.currentTimeMillis());
			store.insert("guestbook", "id", row);
		}
		answer.addProperty("success", String.valueOf(ok));
		return answer;
	}

	/** The service's index page: its channels and newest articles. */
	private static StubServer.Page index(Store store) {
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<title>家长问问</title></head><body><h2>家长问问</h2><h3>栏目</h3><ul>");
		for (JsonObject channel : store.table("channels")) {
			html.append("<li>").append(Articles.escape(Store.text(channel, "channel_name", ""))).append("</li>");
		}
		html.append("</ul><h3>最新文章</h3><ul>");
		List<JsonObject> articles = store.where("contents", "kind", "article");
		articles.sort((a, b) -> Long.compare(b.get("sort_date").getAsLong(), a.get("sort_date").getAsLong()));
		for (int i = 0; i < articles.size() && i < 10; i++) {
			html.append("<li>").append(Articles.escape(Store.text(articles.get(i), "title", ""))).append("</li>");
		}
		html.append("</ul></body></html>");
		return new StubServer.Page("text/html; charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * tab 1: every test, page by page. tab 3: the tests the user's class has open; -1 not logged in,
	 * -2 the class has published none (the open tests are listed instead), -3 all it published have ended.
	 * lastPage is true for the last page that has rows, and for any page past it.
	 */
	private static JsonObject evalList(StubServer server, Req req) {
		Store store = server.store;
		List<JsonObject> rows = new ArrayList<>(store.table("evals"));
		int state = 0;
		if (req.num("tab", 1) == 3) {
			int userId = req.num("userId", -1);
			JsonObject student = store.find("students", "userId", userId);
			if (store.find("users", "user_id", userId) == null) {
				state = -1;
				rows.clear();
			} else if (student != null && !published(store, student, false).isEmpty()) {
				rows.clear();
				for (JsonObject p : published(store, student, true)) {
					rows.add(store.find("evals", "id", p.get("eval_id").getAsInt()));
				}
				state = rows.isEmpty() ? -3 : 0;
			} else {
				state = -2;
			}
		}
		JsonArray page = new JsonArray();
		for (JsonElement row : Store.page(rows, req, "pageNo")) {
			JsonObject item = new JsonObject();
			item.add("id", row.getAsJsonObject().get("id"));
			item.add("name", row.getAsJsonObject().get("name"));
			item.addProperty("url", server.baseUrl() + "xlcp/eval/page.html?id=" + item.get("id").getAsInt());
			page.add(item);
		}
		JsonObject answer = Store.answer(state, page);
		answer.addProperty("lastPage", req.num("pageNo", 1) * req.num("pageSize", 10) >= rows.size());
		return answer;
	}

	/** The tests published to the student's class (only those still open when openOnly). */
	private static List<JsonObject> published(Store store, JsonObject student, boolean openOnly) {
		List<JsonObject> found = new ArrayList<>();
		long now = System.currentTimeMillis();
		for (JsonObject p : store.table("eval_classes")) {
			if (p.get("school_no").getAsInt() == student.get("school_no").getAsInt()
					&& p.get("nianJiId").getAsInt() == student.get("nianJiId").getAsInt()
					&& p.get("gradeId").getAsInt() == student.get("gradeId").getAsInt()
					&& (!openOnly || Store.text(p, "end", null) == null || p.get("end").getAsLong() > now)) {
				found.add(p);
			}
		}
		return found;
	}

	/** 0 may answer; -1 the test is not open for the user's class; -2 answered it already this week. */
	private static int permission(Store store, int userId, int evalId) {
		JsonObject student = store.find("students", "userId", userId);
		boolean open = false;
		if (store.find("users", "user_id", userId) != null && student != null) {
			for (JsonObject p : published(store, student, true)) {
				open |= p.get("eval_id").getAsInt() == evalId;
			}
		}
		if (!open) {
			return -1;
		}
		Calendar week = Calendar.getInstance();
		week.setFirstDayOfWeek(Calendar.MONDAY);
		week.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		week.set(Calendar.HOUR_OF_DAY, 0);
		week.set(Calendar.MINUTE, 0);
		week.set(Calendar.SECOND, 0);
		week.set(Calendar.MILLISECOND, 0);
		for (JsonObject a : store.where("eval_answers", "userId", userId)) {
			if (a.get("eval_id").getAsInt() == evalId && a.get("time").getAsLong() >= week.getTimeInMillis()) {
				return -2;
			}
		}
		return 0;
	}

	/**
	 * A test's page: one question at a time (next() and prev() turn), the user from the app's "eval"
	 * bridge, sharing and going back through its "fun" bridge, the answers posted to submit.slh.
	 */
	private static StubServer.Page page(Store store, Req req) throws IOException {
		JsonObject eval = store.find("evals", "id", req.num("id", -1));
		if (eval == null) {
			throw new FileNotFoundException("no test " + req.str("id"));
		}
		JsonArray questions = eval.getAsJsonArray("questions");
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(Articles.escape(Store.text(eval, "name", ""))).append("</title></head><body><h3>")
				.append(Articles.escape(Store.text(eval, "name", ""))).append("</h3>");
		for (int i = 0; i < questions.size(); i++) {
			html.append("<div class=\"q\" id=\"q").append(i).append("\"><p>").append(i + 1).append(". ")
					.append(Articles.escape(questions.get(i).getAsString())).append("</p>");
			String[] choices = { "从不", "偶尔", "经常", "总是" };
			for (int c = 0; c < choices.length; c++) {
				html.append("<label><input type=\"radio\" name=\"a").append(i).append("\" value=\"").append(c)
						.append("\">").append(choices[c]).append("</label> ");
			}
			html.append("</div>");
		}
		html.append("<button onclick=\"submitAnswers()\">提交</button> ")
				.append("<button onclick=\"fun.shareToFriends()\">分享给好友</button> ")
				.append("<button onclick=\"fun.backToList()\">返回</button>\n<script>\n")
				.append("var id = ").append(eval.get("id").getAsInt()).append(", total = ")
				.append(questions.size()).append(", current = 0;\n")
				.append("function show(i) { for (var k = 0; k < total; k++) document.getElementById('q' + k)"
						+ ".style.display = k == i ? 'block' : 'none'; current = i; }\n")
				.append("function next() { if (current < total - 1) show(current + 1); }\n")
				.append("function prev() { if (current > 0) show(current - 1); }\n")
				.append("function submitAnswers() {\n")
				.append(" var answers = [];\n")
				.append(" for (var k = 0; k < total; k++) { var c = document.querySelector('input[name=a' + k + ']:checked');"
						+ " if (!c) { show(k); alert('请回答第' + (k + 1) + '题'); return; } answers.push(c.value); }\n")
				.append(" var x = new XMLHttpRequest();\n")
				.append(" x.open('POST', '/xlcp/eval/submit.slh');\n")
				.append(" x.onload = function() { var r = JSON.parse(x.responseText); alert(r.result);"
						+ " if (r.state == 0) eval.backToList(); };\n")
				.append(" x.send(JSON.stringify({userId: eval.JsCallAndroid(), id: '' + id, answers: answers.join(',')}));\n")
				.append("}\nshow(0);\n</script></body></html>");
		return new StubServer.Page("text/html; charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Keeps a user's answers to a test, under the same rules as verifyPermission. */
	private static JsonObject submit(Store store, Req req) {
		int userId = req.num("userId", -1);
		int evalId = req.num("id", -1);
		int state = permission(store, userId, evalId);
		JsonObject eval = store.find("evals", "id", evalId);
		if (state == 0 && (eval == null || !req.has("answers")
				|| req.str("answers").split(",").length != eval.getAsJsonArray("questions").size())) {
			state = 1;
		}
		if (state == 0) {
			JsonObject row = new JsonObject();
			row.addProperty("userId", userId);
			row.addProperty("eval_id", evalId);
			row.addProperty("answers", req.str("answers"));
			row.addProperty("time", System.currentTimeMillis());
			store.insert("eval_answers", "id", row);
		}
		String[] texts = { "提交成功", "请回答全部题目" };
		return Store.answer(state, state >= 0 ? texts[state] : state == -1 ? "您没有答题权限" : "本周您已经答过此题");
	}
}
