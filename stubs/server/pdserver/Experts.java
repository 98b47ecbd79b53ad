// Server replacement (see StubServer): the experts, their services and reviews, and following them.
// Tables: "services" (ServiceProject rows + expert_id; "closed": true for one the expert has not opened),
// "purchases" (written by buyService: userid, expertid, bid, ...), "reviews" (cid, mid = the expert,
// user_id = the parent, content_id = the question, level, body, date), "follows" (id, mid, fid, date).
package pdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Experts {

	private Experts() {
	}

	static void register(StubServer server) {
		Store store = server.store;
		server.route("/jzww/admin/member/findByGroupId.slh", req -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject user : store.where("users", "group_id", req.num("groupId", -1))) {
				if (user.get("is_disabled").getAsInt() == 0) {
					rows.add(Store.userView(user));
				}
			}
			// recommended experts first, then the most recommended
			rows.sort((a, b) -> a.get("is_recommend").getAsInt() != b.get("is_recommend").getAsInt()
					? b.get("is_recommend").getAsInt() - a.get("is_recommend").getAsInt()
					: Content.count(b, "recomment") - Content.count(a, "recomment"));
			return Store.answer(0, Store.page(rows, req, "page"));
		});
		server.route("/jzww/admin/parentsService/getMyBuyService.slh", req -> bought(store, req.num("userid", -1)));
		server.route("/jzww/admin/parentsService/getUserDetail.slh", req -> {
			JsonObject expert = store.find("users", "user_id", req.num("fid", -1));
			if (expert == null) {
				return Store.answer(1, "用户不存在");
			}
			JsonObject view = Store.userView(expert);
			view.addProperty("isfollow", follow(store, req.num("mid", -1), req.num("fid", -1)) == null ? 1 : 0);
			return Store.answer(0, view);
		});
		server.route("/jzww/admin/expertservice/getServiceByUser.slh", req -> {
			JsonArray open = new JsonArray();
			for (JsonObject service : store.where("services", "expert_id", req.num("userId", -1))) {
				if (!service.has("closed") || !service.get("closed").getAsBoolean()) {
					open.add(service);
				}
			}
			return Store.answer(0, open);
		});
		server.route("/jzww/admin/usercomment/getNewMyComments.slh", req -> reviews(store, req));
		server.route("/jzww/admin/userfriend/addFriend.slh", req -> {
			int mid = req.num("mid", -1);
			int fid = req.num("fid", -1);
			JsonObject expert = store.find("users", "user_id", fid);
			if (store.find("users", "user_id", mid) == null || expert == null
					|| expert.get("group_id").getAsInt() != 2) {
				return Store.answer(1, "关注失败");
			}
			if (follow(store, mid, fid) != null) {
				return Store.answer(4, "已关注");
			}
			JsonObject row = new JsonObject();
			row.addProperty("mid", mid);
			row.addProperty("fid", fid);
			row.addProperty("date", System.currentTimeMillis());
			store.insert("follows", "id", row);
			return Store.answer(0, "关注成功");
		});
		server.route("/jzww/admin/userfriend/removeFriend.slh", req -> {
			if (store.find("users", "user_id", req.num("fid", -1)) == null) {
				return Store.answer(4, "该专家不存在");
			}
			JsonObject row = follow(store, req.num("mid", -1), req.num("fid", -1));
			if (row == null) {
				return Store.answer(1, "取消关注失败");
			}
			store.table("follows").remove(row);
			return Store.answer(0, "取消关注成功");
		});
		server.route("/jzww/admin/userfriend/getMyFriends.slh", req -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject row : store.where("follows", "mid", req.num("mid", -1))) {
				JsonObject expert = store.find("users", "user_id", row.get("fid").getAsInt());
				if (expert != null) {
					rows.add(0, Store.userView(expert));
				}
			}
			return Store.answer(0, Store.page(rows, req, "page"));
		});
	}

	private static JsonObject follow(Store store, int mid, int fid) {
		for (JsonObject row : store.where("follows", "mid", mid)) {
			if (row.get("fid").getAsInt() == fid) {
				return row;
			}
		}
		return null;
	}

	/** The experts the user bought from, each with the services bought from them. */
	private static JsonObject bought(Store store, int userid) {
		Map<Integer, JsonObject> experts = new LinkedHashMap<>();
		List<JsonObject> purchases = store.where("purchases", "userid", userid);
		for (int i = purchases.size() - 1; i >= 0; i--) {
			JsonObject p = purchases.get(i);
			JsonObject expert = store.find("users", "user_id", p.get("expertid").getAsInt());
			JsonObject service = store.find("services", "id", p.get("bid").getAsInt());
			if (expert == null || service == null) {
				continue;
			}
			JsonObject item = experts.get(expert.get("user_id").getAsInt());
			if (item == null) {
				item = new JsonObject();
				item.add("userModel", Store.userView(expert));
				item.add("expertBusinessReturn", new JsonArray());
				experts.put(expert.get("user_id").getAsInt(), item);
			}
			JsonArray services = item.getAsJsonArray("expertBusinessReturn");
			if (!services.contains(service)) {
				services.add(service);
			}
		}
		return Store.answer(0, new ArrayList<>(experts.values()));
	}

	/** An expert's reviews, newest first, each with its parent and the question it was about. */
	private static JsonObject reviews(Store store, Req req) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject review : store.where("reviews", "mid", req.num("mid", -1))) {
			JsonObject row = Store.pick(review, "cid", "date", "body");
			JsonObject parent = store.find("users", "user_id", review.get("user_id").getAsInt());
			row.add("parentUser", parent == null ? null : Store.writer(parent));
			JsonObject question = store.find("contents", "content_id", review.get("content_id").getAsInt());
			JsonObject content = new JsonObject();
			content.addProperty("txt", question == null ? "" : Store.text(question, "txt", ""));
			row.add("content", content);
			rows.add(row);
		}
		rows.sort((a, b) -> Long.compare(b.get("date").getAsLong(), a.get("date").getAsLong()));
		return Store.answer(0, Store.page(rows, req, "page"));
	}
}
