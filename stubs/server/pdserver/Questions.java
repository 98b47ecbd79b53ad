// Server replacement (see StubServer): a parent's free questions to the experts, their follow-ups and
// the rating of the expert who answered, and the questions' uploaded pictures.
package pdserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Questions {

	/** Where a question's pictures are served from, with the picture's id as "id". */
	static final String IMAGE_PATH = "/jzww/upload/wenwen.slh";

	private static final Pattern IMAGE_MARK = Pattern.compile("\\[image(\\d+)\\]");

	private Questions() {
	}

	static void register(StubServer server) {
		Store store = server.store;
		server.route("/jzww/admin/content/addNewWenWen.slh", req -> ask(server, req));
		server.route("/jzww/admin/content/getMyWenWen.slh", req -> history(store, req));
		server.route("/jzww/admin/comment/addNewComment.slh", req -> followUp(store, req));
		server.route("/jzww/admin/parentsService/comments.slh", req -> rate(store, req));
		server.route(IMAGE_PATH,
				req -> Store.file(store.find("wenwen_images", "id", req.num("id", -1)), "图片不存在"));
	}

	/**
	 * A new open question: the "[imageN]" marks of the body name the parts "fileKeyN", whose pictures
	 * are kept and listed in the txt as "text[url,...]".
	 */
	private static JsonObject ask(StubServer server, Req req) {
		Store store = server.store;
		JsonObject user = store.find("users", "user_id", req.num("mid", -1));
		if (user == null) {
			return Store.answer(2, "用户不存在");
		}
		String body = req.str("body") == null ? "" : req.str("body");
		String text = IMAGE_MARK.matcher(body).replaceAll("").trim();
		if (text.isEmpty()) {
			return Store.answer(3, "问题内容不能为空");
		}
		List<Req.Upload> pictures = new ArrayList<>();
		for (Matcher m = IMAGE_MARK.matcher(body); m.find();) {
			Req.Upload file = req.files.get("fileKey" + m.group(1));
			if (file == null) {
				return Store.answer(4, "图片 " + m.group(0) + " 未上传");
			}
			pictures.add(file);
		}
		if (pictures.size() > 9) {
			return Store.answer(5, "最多上传9张图片");
		}
		JsonObject q = new JsonObject();
		q.addProperty("kind", "question");
		q.addProperty("channel_id", 0);
		q.add("user_id", user.get("user_id"));
		q.add("locking_people", null);
		q.addProperty("sort_date", System.currentTimeMillis());
		q.addProperty("top_level", 0);
		q.addProperty("is_recommend", 0);
		q.addProperty("status", 2);
		q.addProperty("score", 0);
		q.add("title_img", null);
		q.addProperty("wenwen_name", req.str("wenwen_name"));
		q.addProperty("wenwen_sex", req.str("sex"));
		q.addProperty("wenwen_birthday", req.str("wenwen_birthday"));
		q.addProperty("child_age", req.num("birth", 0));
		q.addProperty("author", user.get("username").getAsString());
		q.addProperty("title", text);
		q.addProperty("description", "");
		q.addProperty("is_finish", 0);
		q.addProperty("collectionNum", 0);
		q.addProperty("sharenum", 0);
		q.addProperty("comments", 0);
		q.addProperty("unReadj", 0);
		store.insert("contents", "content_id", q);
		List<String> urls = new ArrayList<>();
		for (Req.Upload file : pictures) {
			JsonObject image = new JsonObject();
			image.add("content_id", q.get("content_id"));
			image.addProperty("filename", file.filename);
			image.addProperty("type", file.contentType == null || file.contentType.contains("jpeg") ? "image/jpeg"
					: file.contentType);
			image.addProperty("data", Base64.getEncoder().encodeToString(file.bytes));
			store.insert("wenwen_images", "id", image);
			urls.add(server.baseUrl() + IMAGE_PATH.substring(1) + "?id=" + image.get("id").getAsInt());
		}
		q.addProperty("txt", text + "[" + String.join(",", urls) + "]");
		Personal.award(store, user, "question:" + q.get("content_id").getAsInt(), Personal.QUESTION_POINTS);
		return Store.answer(0, "发布成功");
	}

	/** The user's questions, newest first: "finish" 0 the open ones, 1 the answered ones. */
	private static JsonObject history(Store store, Req req) {
		JsonObject user = store.find("users", "user_id", req.num("mid", -1));
		if (user == null) {
			return Store.answer(2, "用户不存在");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject q : store.where("contents", "user_id", user.get("user_id").getAsInt())) {
			if (!"question".equals(Store.text(q, "kind", null))
					|| req.has("finish") && q.get("is_finish").getAsInt() != req.num("finish", 0)) {
				continue;
			}
			JsonObject row = Content.view(store, q);
			row.addProperty("unReadj", Content.count(q, "unReadj"));
			rows.add(row);
		}
		rows.sort((a, b) -> a.get("sort_date").getAsLong() != b.get("sort_date").getAsLong()
				? Long.compare(b.get("sort_date").getAsLong(), a.get("sort_date").getAsLong())
				: Integer.compare(b.get("content_id").getAsInt(), a.get("content_id").getAsInt()));
		return Store.answer(0, Store.page(rows, req, "page"));
	}

	/** The question's thread has been shown: its answers so far count as read. */
	static void markRead(Store store, int contentId) {
		JsonObject q = store.find("contents", "content_id", contentId);
		if (q != null && "question".equals(Store.text(q, "kind", null))) {
			q.addProperty("unReadj", 0);
		}
	}

	/** The asker's follow-up on an open question, added to its thread. */
	private static JsonObject followUp(Store store, Req req) {
		JsonObject user = store.find("users", "user_id", req.num("mid", -1));
		JsonObject q = store.find("contents", "content_id", req.num("contentId", -1));
		if (user == null || q == null || !"question".equals(Store.text(q, "kind", null))) {
			return Store.answer(1, "用户或问题不存在");
		}
		if (q.get("user_id").getAsInt() != user.get("user_id").getAsInt()) {
			return Store.answer(1, "只能追问自己的问题");
		}
		if (q.get("is_finish").getAsInt() == 1) {
			return Store.answer(1, "问题已解决，不能追问");
		}
		if (!req.has("body") || req.str("body").trim().isEmpty()) {
			return Store.answer(1, "追问内容不能为空");
		}
		addComment(store, q, user.get("user_id").getAsInt(), req.str("body").trim(), 0);
		return Store.answer(0, "发送成功");
	}

	/** The asker rates the expert who answered: once per question (2 the second time). */
	private static JsonObject rate(Store store, Req req) {
		JsonObject user = store.find("users", "user_id", req.num("userId", -1));
		JsonObject expert = store.find("users", "user_id", req.num("mid", -1));
		JsonObject q = store.find("contents", "content_id", req.num("aid", -1));
		int level = req.num("level", -1);
		if (user == null || expert == null || expert.get("group_id").getAsInt() != 2 || q == null
				|| level < 0 || level > 2) {
			return Store.answer(1, "评论失败");
		}
		for (JsonObject r : store.where("reviews", "content_id", q.get("content_id").getAsInt())) {
			if (r.get("user_id").getAsInt() == user.get("user_id").getAsInt()) {
				return Store.answer(2, "您已经评价");
			}
		}
		JsonObject review = new JsonObject();
		review.add("mid", expert.get("user_id"));
		review.add("user_id", user.get("user_id"));
		review.add("content_id", q.get("content_id"));
		review.addProperty("level", level);
		review.addProperty("body", req.str("body") == null ? "" : req.str("body"));
		review.addProperty("date", System.currentTimeMillis());
		store.insert("reviews", "cid", review);
		return Store.answer(0, "评论成功");
	}

	/**
	 * An expert's answer, as the experts' back office (not part of the app) adds it: the expert takes
	 * the question, and with finish it counts as answered.
	 */
	public static JsonObject answer(Store store, int contentId, int expertId, String text, boolean finish) {
		JsonObject q = store.find("contents", "content_id", contentId);
		q.addProperty("locking_people", String.valueOf(expertId));
		if (finish) {
			q.addProperty("is_finish", 1);
		}
		q.addProperty("unReadj", Content.count(q, "unReadj") + 1);
		return addComment(store, q, expertId, text, 1);
	}

	/** A comment on the content by the writer (expert 1: an expert's answer), counted on the content. */
	static JsonObject addComment(Store store, JsonObject q, int writer, String text, int expert) {
		long now = System.currentTimeMillis();
		JsonObject c = new JsonObject();
		c.add("content_id", q.get("content_id"));
		c.addProperty("comment_user_id", writer);
		c.add("reply_user_id", null);
		c.addProperty("create_time", now);
		c.addProperty("reply_time", now);
		c.addProperty("is_recommend", 0);
		c.addProperty("is_checked", 1);
		c.add("ip", null);
		c.addProperty("text", text);
		c.add("reply", null);
		c.add("img_path", null);
		c.addProperty("is_zhuanjia", expert);
		store.insert("comments", "comment_id", c);
		q.addProperty("comments", Content.count(q, "comments") + 1);
		return c;
	}
}
