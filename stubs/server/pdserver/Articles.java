// Server replacement (see StubServer): reading channels, articles and their pages, comments, shares,
// my favourites and the parent circle's posts.
package pdserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

final class Articles {

	/** Where an article's page lies, below the host root. */
	private static final String PAGE_PATH = "jzww/content/";
	/** Where uploaded pictures lie, below the host root. */
	private static final String UPLOAD_PATH = "jzww/upload/";

	private Articles() {
	}

	static void register(StubServer server) {
		Store store = server.store;
		server.route("/jzww/admin/channel/getChannelList.slh", req -> channels(store, req));
		server.route("/jzww/admin/content/findAllNews.slh", req -> news(store, req));
		server.route("/jzww/admin/content/getContentUrl.slh", req -> contentUrl(server, req));
		server.route("/jzww/admin/comment/addComment.slh", req -> addComment(store, req));
		server.route("/jzww/admin/content/shareContent.slh", req -> share(store, req));
		server.route("/jzww/admin/content/getMyCollectContent.slh", req -> myCollects(store, req));
		server.route("/jzww/admin/content/addNewCircle.slh", req -> addCircle(server, req));
		// the picture every article's title image points at: a plain green square
		server.route("/jzww/img/article.png",
				req -> new StubServer.Page("image/png", Home.png(120, 90, new Color(0x2E9E5B))));
		for (JsonObject article : store.where("contents", "kind", "article")) {
			int id = article.get("content_id").getAsInt();
			server.route("/" + PAGE_PATH + id + ".html", req -> articlePage(store, id));
		}
	}

	/** Without channelId the top channels; with it, that channel's own channels (the reading tabs). */
	private static JsonObject channels(Store store, Req req) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : store.table("channels")) {
			JsonElement parent = c.get("parent_id");
			boolean top = parent == null || parent.isJsonNull();
			if (req.has("channelId") ? !top && parent.getAsInt() == req.num("channelId", -1) : top) {
				rows.add(c);
			}
		}
		rows.sort(Comparator.comparingInt((JsonObject c) -> c.get("priority").getAsInt())
				.thenComparingInt(c -> c.get("channel_id").getAsInt()));
		return Store.answer(0, rows);
	}

	/** A channel's articles, top ones first, then newest first, each with its writer. */
	private static JsonObject news(Store store, Req req) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : store.where("contents", "channel_id", req.num("cid", -1))) {
			if (isArticle(c)) {
				rows.add(Content.view(store, c));
			}
		}
		rows.sort(Comparator.comparingInt((JsonObject c) -> -c.get("top_level").getAsInt())
				.thenComparing(c -> -c.get("sort_date").getAsLong()));
		return Store.answer(0, Store.page(rows, req, "pageNo"));
	}

	/** The address of an article's page, with its counts. */
	private static JsonObject contentUrl(StubServer server, Req req) {
		JsonObject article = server.store.find("contents", "content_id", req.num("aid", -1));
		if (article == null || !isArticle(article)) {
			return Store.answer(1, "系统异常");
		}
		JsonObject reader = server.store.find("users", "user_id", req.num("mid", -1));
		if (reader != null) {
			Personal.award(server.store, reader, "read:" + reader.get("user_id").getAsInt() + ":"
					+ article.get("content_id").getAsInt(), Personal.READ_POINTS);
		}
		JsonObject result = new JsonObject();
		result.addProperty("strUrl", server.baseUrl() + PAGE_PATH + article.get("content_id").getAsInt() + ".html");
		result.addProperty("collectionnum", Content.count(article, "collectionNum"));
		result.addProperty("sharenum", Content.count(article, "sharenum"));
		result.addProperty("comments", Content.count(article, "comments"));
		return Store.answer(0, result);
	}

	private static boolean isArticle(JsonObject content) {
		return "article".equals(Store.text(content, "kind", ""));
	}

	private static StubServer.Page articlePage(Store store, int id) {
		JsonObject article = store.find("contents", "content_id", id);
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>");
		if (article == null) {
			html.append("文章</title></head><body><p>该文章已被删除</p>");
		} else {
			String txt = article.get("txt").getAsString();
			int end = txt.lastIndexOf('[');
			html.append(escape(article.get("title").getAsString())).append("</title></head><body><h1>")
					.append(escape(article.get("title").getAsString())).append("</h1><p>")
					.append(escape(article.get("author").getAsString())).append(' ')
					.append(new java.text.SimpleDateFormat("yyyy-MM-dd").format(article.get("sort_date").getAsLong()))
					.append("</p>");
			for (String para : (end < 0 ? txt : txt.substring(0, end)).split("\n")) {
				html.append("<p>").append(escape(para)).append("</p>");
			}
		}
		html.append("</body></html>");
		return new StubServer.Page("text/html; charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Text made safe to stand in an HTML page. */
	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A comment from mid on contentId: 0 评论成功, 1 评论失败 (no such writer or content, or no text). */
	private static JsonObject addComment(Store store, Req req) {
		JsonObject user = store.find("users", "user_id", req.num("mid", -1));
		JsonObject content = store.find("contents", "content_id", req.num("contentId", -1));
		if (user == null || content == null || req.str("body") == null || req.str("body").trim().isEmpty()) {
			return Store.answer(1, "评论失败");
		}
		Questions.addComment(store, content, user.get("user_id").getAsInt(), req.str("body"),
				user.get("group_id").getAsInt() == 2 ? 1 : 0);
		return Store.answer(0, "评论成功");
	}

	/** A share that went out: counted on the content (state 0), or 1 for an unknown user or content. */
	private static JsonObject share(Store store, Req req) {
		JsonObject user = store.find("users", "user_id", req.num("userId", -1));
		JsonObject content = store.find("contents", "content_id", req.num("contentId", -1));
		if (user == null || content == null) {
			return Store.answer(1, "no");
		}
		content.addProperty("sharenum", Content.count(content, "sharenum") + 1);
		return Store.answer(0, "ok");
	}

	/**
	 * My favourites, newest first: type 0 the articles (a deleted one with contentModel null), type 1
	 * the questions with their expert's answer.
	 */
	private static JsonObject myCollects(Store store, Req req) {
		if (store.find("users", "user_id", req.num("mid", -1)) == null) {
			return Store.answer(2, "用户ID为空或者不存在");
		}
		boolean questions = "1".equals(req.str("type"));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject collect : store.where("collects", "mid", req.num("mid", -1))) {
			JsonObject content = store.find("contents", "content_id", collect.get("content_id").getAsInt());
			if (questions && content != null && "question".equals(Store.text(content, "kind", ""))) {
				JsonObject qa = question(store, content);
				qa.add("date", collect.get("date"));
				rows.add(qa);
			} else if (!questions && (content == null || isArticle(content))) {
				JsonObject row = Store.pick(collect, "id", "content_id", "date");
				row.add("contentModel", content == null ? null : Store.pick(content, "title", "title_img", "description"));
				rows.add(row);
			}
		}
		rows.sort((a, b) -> Long.compare(b.get("date").getAsLong(), a.get("date").getAsLong()));
		for (JsonObject row : rows) {
			if (questions) {
				row.remove("date");
			}
		}
		return Store.answer(0, Store.page(rows, req, "page"));
	}

	/** A favourite question as Home.qa shows it, with the first answer by an expert. */
	private static JsonObject question(Store store, JsonObject content) {
		JsonObject expert = null;
		JsonObject answer = null;
		List<JsonObject> comments = store.where("comments", "content_id", content.get("content_id").getAsInt());
		comments.sort(Comparator.comparingLong(c -> c.get("create_time").getAsLong()));
		for (JsonObject c : comments) {
			JsonObject writer = store.find("users", "user_id", c.get("comment_user_id").getAsInt());
			if (writer != null && writer.get("group_id").getAsInt() == 2) {
				expert = writer;
				answer = c;
				break;
			}
		}
		JsonElement askerId = content.get("user_id");
		JsonObject asker = askerId == null || askerId.isJsonNull() ? null
				: store.find("users", "user_id", askerId.getAsInt());
		return Home.qa(content, asker, expert, answer);
	}

	/**
	 * A parent-circle post (multipart mid, body with an [imageN] mark per picture, files fileKeyN): the
	 * pictures are kept and served, and the new post is answered as the circle detail screen reads it.
	 */
	private static JsonObject addCircle(StubServer server, Req req) {
		Store store = server.store;
		JsonObject user = store.find("users", "user_id", req.num("mid", -1));
		String body = req.str("body") == null ? "" : req.str("body");
		String text = body.replaceAll("\\[image\\d+\\]", "").trim();
		if (user == null || text.isEmpty() && req.files.isEmpty()) {
			return Store.answer(1, "发布失败");
		}
		List<String> urls = new ArrayList<>();
		for (int i = 0; req.files.containsKey("fileKey" + i); i++) {
			Req.Upload upload = req.files.get("fileKey" + i);
			JsonObject picture = new JsonObject();
			picture.addProperty("type", upload.contentType == null ? "image/jpeg" : upload.contentType);
			picture.addProperty("data", Base64.getEncoder().encodeToString(upload.bytes));
			store.insert("pictures", "id", picture);
			urls.add(servePicture(server, picture));
		}
		JsonObject post = new JsonObject();
		post.addProperty("kind", "circle");
		post.add("user_id", user.get("user_id"));
		post.addProperty("txt", text + "[" + String.join(",", urls) + "]");
		post.addProperty("sort_date", System.currentTimeMillis());
		post.addProperty("collectionNum", 0);
		post.addProperty("sharenum", 0);
		post.addProperty("comments", 0);
		store.insert("contents", "content_id", post);
		JsonObject item = Store.pick(post, "content_id", "txt", "sort_date", "collectionNum", "comments");
		item.add("user", Store.pick(Store.writer(user), "user_id", "username", "realname", "user_img"));
		return Store.answer(0, item);
	}

	/** Serves a pictures row at its own address, and returns that address. */
	private static String servePicture(StubServer server, JsonObject picture) {
		String path = UPLOAD_PATH + picture.get("id").getAsInt() + ".jpg";
		server.route("/" + path, req -> Store.file(picture, null));
		return server.baseUrl() + path;
	}
}
