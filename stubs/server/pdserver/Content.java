// Server replacement (see StubServer): the paths every kind of content shares.
package pdserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Content {

	/** Keys of a contents row that the app's lists read even when null (the seed leaves them out). */
	private static final String[] NULLABLE_KEYS = { "locking_people", "title_img", "wenwen_name", "wenwen_sex",
			"wenwen_birthday" };
	/** Keys of a comments row that the app reads even when null. */
	private static final String[] NULLABLE_COMMENT_KEYS = { "reply_user_id", "ip", "reply", "img_path" };

	private Content() {
	}

	static void register(StubServer server) {
		Store store = server.store;
		server.route("/jzww/admin/comment/getAllCommentList.slh", req -> comments(store, req));
		server.route("/jzww/admin/content/collectContent.slh", req -> collect(store, req));
		server.route("/jzww/admin/content/collectContent2.slh", req -> uncollect(store, req));
		server.route("/jzww/admin/member/getUserDetail.slh", req -> {
			JsonObject user = store.find("users", "user_id", req.num("mid", -1));
			return user == null ? Store.answer(1, "用户不存在") : Store.answer(0, Store.userView(user));
		});
	}

	/** A content's comments, newest first ("order" 1: oldest first), each with its writer. */
	private static JsonObject comments(Store store, Req req) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : store.where("comments", "content_id", req.num("contentId", -1))) {
			JsonObject row = Store.withNulls(c, NULLABLE_COMMENT_KEYS);
			JsonObject user = store.find("users", "user_id", c.get("comment_user_id").getAsInt());
			row.add("user", user == null ? null : Store.writer(user));
			rows.add(row);
		}
		rows.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
		if ("1".equals(req.str("order"))) {
			java.util.Collections.reverse(rows);
		}
		Questions.markRead(store, req.num("contentId", -1));
		return Store.answer(0, Store.page(rows, req, "page"));
	}

	/** Adds a favourite: 4 when it is one already, so that the app takes it back with collectContent2. */
	private static JsonObject collect(Store store, Req req) {
		JsonObject user = store.find("users", "user_id", req.num("mid", -1));
		if (user == null) {
			return Store.answer(2, "用户ID为空或者用户不存在");
		}
		JsonObject content = store.find("contents", "content_id", req.num("contentId", -1));
		if (content == null) {
			return Store.answer(3, "文章/问题ID为空或不存在");
		}
		if (findCollect(store, req) != null) {
			return Store.answer(4, "已收藏");
		}
		JsonObject row = new JsonObject();
		row.add("mid", user.get("user_id"));
		row.add("content_id", content.get("content_id"));
		row.addProperty("date", System.currentTimeMillis());
		store.insert("collects", "id", row);
		content.addProperty("collectionNum", count(content, "collectionNum") + 1);
		return Store.answer(0, "收藏成功");
	}

	private static JsonObject uncollect(Store store, Req req) {
		JsonObject row = findCollect(store, req);
		if (row == null) {
			return Store.answer(1, "系统异常");
		}
		store.table("collects").remove(row);
		JsonObject content = store.find("contents", "content_id", req.num("contentId", -1));
		content.addProperty("collectionNum", Math.max(0, count(content, "collectionNum") - 1));
		return Store.answer(0, "取消成功");
	}

	private static JsonObject findCollect(Store store, Req req) {
		for (JsonObject row : store.where("collects", "mid", req.num("mid", -1))) {
			if (row.get("content_id").getAsInt() == req.num("contentId", -2)) {
				return row;
			}
		}
		return null;
	}

	/** A contents row as the lists show it: with its null keys, and its writer joined from users by user_id. */
	static JsonObject view(Store store, JsonObject content) {
		JsonObject view = Store.withNulls(content, NULLABLE_KEYS);
		JsonObject user = store.find("users", "user_id", count(content, "user_id"));
		view.add("user", user == null ? null : Store.pick(Store.writer(user), "username", "realname", "user_img"));
		return view;
	}

	/** A counter of a content row, 0 when it has none yet. */
	static int count(JsonObject row, String key) {
		JsonElement v = row.get(key);
		return v == null || v.isJsonNull() ? 0 : v.getAsInt();
	}
}
