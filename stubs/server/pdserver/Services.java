// Server replacement (see StubServer): buying and using experts' services, tips, my services and my
// bill.
// Tables: "services" (ServiceProject rows + expert_id), "purchases" (one per payment: userid, expertid,
// bid, serviceid, count, left, price = what was paid, time, unread), "rewards" (SendMindCommentEntity
// rows + expertid), "reserves" (bookings), "uploads" (photos of consultations).
// A use of a service spends one of what was bought (left); a private expert (service 4) is bought by the
// week and may be used without limit while it runs, for picture and phone consultations.
package pdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Services {

	private static final long WEEK = 7L * 24 * 3600 * 1000;
	private static final String P = "/jzww/admin/parentsService/";

	private Services() {
	}

	static void register(StubServer server) {
		Store store = server.store;
		server.route(P + "buyService.slh", req -> buy(store, req));
		server.route(P + "useEcpertService.slh", req -> consult(server, req));
		server.route(P + "addExpertReserve.slh", req -> reserve(store, req));
		server.route(P + "addReward.slh", req -> reward(store, req));
		server.route(P + "getReward.slh", req -> {
			List<JsonObject> rows = store.where("rewards", "expertid", req.num("expertid", -1));
			rows.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
			return Store.answer(0, rows);
		});
		server.route(P + "getUnreadMessage.slh", req -> {
			JsonArray counts = new JsonArray();
			for (int sid = 1; sid <= 4; sid++) {
				JsonObject count = new JsonObject();
				count.addProperty("serviceid", sid);
				count.addProperty("unread", unread(store, req.num("userid", -1), sid));
				counts.add(count);
			}
			return Store.answer(0, counts);
		});
		server.route(P + "setUnreadMessage.slh", req -> {
			for (JsonObject p : purchases(store, req.num("userid", -1), req.num("serviceid", -1))) {
				p.addProperty("unread", false);
			}
			return Store.answer(0, "");
		});
		server.route(P + "getServiceStory.slh", req -> story(store, req));
		server.route(P + "getMyAccountBill.slh", req -> {
			JsonArray bills = new JsonArray();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			for (JsonObject p : purchases(store, req.num("userId", -1), 0)) {
				JsonObject bill = new JsonObject();
				bill.add("expertBusinessReturn", store.find("services", "id", p.get("bid").getAsInt()));
				bill.add("price", p.get("price"));
				bill.addProperty("strTime", format.format(new Date(p.get("time").getAsLong())));
				bills.add(bill);
			}
			return Store.answer(0, bills);
		});
		server.route("/jzww/admin/upload/file.slh",
				req -> Store.file(store.find("uploads", "id", req.num("id", -1)), "no such file"));
	}

	/** A user's purchases, newest first; of one service (serviceid 0: of all). */
	private static List<JsonObject> purchases(Store store, int userid, int serviceid) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject p : store.where("purchases", "userid", userid)) {
			if (serviceid == 0 || p.get("serviceid").getAsInt() == serviceid) {
				rows.add(0, p);
			}
		}
		return rows;
	}

	/** How many of a user's purchases of one service (serviceid 0: of all) are marked unread. */
	static int unread(Store store, int userid, int serviceid) {
		int unread = 0;
		for (JsonObject p : purchases(store, userid, serviceid)) {
			unread += p.get("unread").getAsBoolean() ? 1 : 0;
		}
		return unread;
	}

	private static JsonObject expert(Store store, int id) {
		JsonObject user = store.find("users", "user_id", id);
		return user != null && user.get("group_id").getAsInt() == 2 ? user : null;
	}

	/** Records a paid purchase of count units of an expert's service; the app sends it after payment. */
	private static JsonObject buy(Store store, Req req) {
		JsonObject user = store.find("users", "user_id", req.num("userid", -1));
		JsonObject service = store.find("services", "id", req.num("bid", -1));
		int count = req.num("count", 0);
		if (user == null || service == null || count < 1
				|| service.get("expert_id").getAsInt() != req.num("expertid", -1)) {
			return Store.answer(1, "购买失败");
		}
		JsonObject row = new JsonObject();
		row.add("userid", user.get("user_id"));
		row.add("expertid", service.get("expert_id"));
		row.add("bid", service.get("id"));
		row.add("serviceid", service.getAsJsonObject("expertServices").get("id"));
		row.addProperty("count", count);
		row.addProperty("left", count);
		row.addProperty("price", service.get("price").getAsInt() * count);
		row.addProperty("time", System.currentTimeMillis());
		row.addProperty("unread", true);
		store.insert("purchases", "id", row);
		return Store.answer(0, "购买成功");
	}

	/**
	 * Spends one use of a service the user bought from the expert, one of the given services; false
	 * when there is none left.
	 */
	private static boolean spend(Store store, int userid, int expertid, int... serviceids) {
		List<JsonObject> rows = purchases(store, userid, 0);
		for (int i = rows.size() - 1; i >= 0; i--) {
			JsonObject p = rows.get(i);
			int sid = p.get("serviceid").getAsInt();
			if (p.get("expertid").getAsInt() != expertid || !contains(serviceids, sid)) {
				continue;
			}
			if (sid == 4) {
				if (System.currentTimeMillis() < p.get("time").getAsLong() + p.get("count").getAsInt() * WEEK) {
					return true;
				}
			} else if (p.get("left").getAsInt() > 0) {
				p.addProperty("left", p.get("left").getAsInt() - 1);
				return true;
			}
		}
		return false;
	}

	private static boolean contains(int[] values, int value) {
		for (int v : values) {
			if (v == value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A picture consultation: spends a bought picture consultation (or a running private expert) and
	 * files the question, with its photos, among the user's questions to that expert.
	 */
	private static JsonObject consult(StubServer server, Req req) {
		Store store = server.store;
		JsonObject user = store.find("users", "user_id", req.num("userid", -1));
		JsonObject expert = expert(store, req.num("expertid", -1));
		if (user == null || expert == null) {
			return Store.answer(2, "参数有误");
		}
		if (!spend(store, user.get("user_id").getAsInt(), expert.get("user_id").getAsInt(), 1, 4)) {
			return Store.answer(1, "您没有购买此服务");
		}
		List<String> urls = new ArrayList<>();
		for (int i = 0; req.files.containsKey("fileKey" + i); i++) {
			Req.Upload file = req.files.get("fileKey" + i);
			JsonObject row = new JsonObject();
			row.addProperty("type", file.contentType == null ? "image/jpeg" : file.contentType);
			row.addProperty("data", Base64.getEncoder().encodeToString(file.bytes));
			urls.add(server.baseUrl() + "jzww/admin/upload/file.slh?id=" + store.insert("uploads", "id", row).get("id"));
		}
		String text = req.has("body") ? req.str("body").replaceAll("\\[image\\d+\\]", "") : "";
		JsonObject q = new JsonObject();
		q.addProperty("kind", "question");
		q.addProperty("channel_id", 0);
		q.add("user_id", user.get("user_id"));
		q.addProperty("locking_people", expert.get("user_id").getAsString());
		q.addProperty("sort_date", System.currentTimeMillis());
		for (String key : new String[] { "top_level", "is_recommend", "status", "score", "is_finish", "unReadj",
				"collectionNum", "sharenum", "comments" }) {
			q.addProperty(key, 0);
		}
		q.addProperty("txt", text + "[" + String.join(",", urls) + "]");
		q.addProperty("author", "");
		q.addProperty("title", text);
		q.addProperty("description", text);
		q.add("title_img", null);
		q.add("wenwen_name", user.get("realname"));
		q.add("wenwen_sex", user.get("gender"));
		q.addProperty("wenwen_birthday", req.str("birth"));
		store.insert("contents", "content_id", q);
		return Store.answer(0, "发布成功");
	}

	/** A booking: type 1 a phone consultation (service 2, or a private expert), 0 a visit (service 3). */
	private static JsonObject reserve(Store store, Req req) {
		JsonObject user = store.find("users", "user_id", req.num("uid", -1));
		JsonObject expert = expert(store, req.num("eid", -1));
		String phone = req.str("phone");
		long time;
		try {
			time = Long.parseLong(req.str("time")) * 1000;
		} catch (RuntimeException e) {
			return Store.answer(1, "预约时间有误");
		}
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		boolean phoneCall = "1".equals(req.str("type"));
		if (user == null || expert == null || !req.has("content") || phone == null || !phone.matches("\\d{11}")
				|| time < today.getTimeInMillis()) {
			return Store.answer(1, "预约失败");
		}
		int uid = user.get("user_id").getAsInt();
		int eid = expert.get("user_id").getAsInt();
		if (!(phoneCall ? spend(store, uid, eid, 2, 4) : spend(store, uid, eid, 3))) {
			return Store.answer(1, "您没有购买此服务");
		}
		JsonObject row = new JsonObject();
		row.addProperty("uid", uid);
		row.addProperty("eid", eid);
		row.addProperty("content", req.str("content"));
		row.addProperty("phone", phone);
		row.addProperty("time", time);
		row.addProperty("type", phoneCall ? 1 : 0);
		store.insert("reserves", "id", row);
		return Store.answer(0, "预约成功");
	}

	/** A tip on the expert's wall, recorded after payment; the amount is shown in whole yuan. */
	private static JsonObject reward(Store store, Req req) {
		JsonObject user = store.find("users", "user_id", req.num("ueserid", -1));
		JsonObject expert = expert(store, req.num("expertid", -1));
		double account;
		try {
			account = Double.parseDouble(req.str("account"));
		} catch (RuntimeException e) {
			account = 0;
		}
		if (user == null || expert == null || account < 1 || !req.has("description")) {
			return Store.answer(1, "提交失败");
		}
		JsonObject row = new JsonObject();
		row.add("expertid", expert.get("user_id"));
		row.add("userId", user.get("user_id"));
		row.add("uname", Store.writer(user).get("realname"));
		row.addProperty("account", Math.round(account));
		row.addProperty("description", req.str("description"));
		row.addProperty("time", System.currentTimeMillis());
		store.insert("rewards", "id", row);
		return Store.answer(0, "提交成功");
	}

	/**
	 * My services of one kind: each expert I bought it from (latest first), with every service I
	 * bought from that expert.
	 */
	private static JsonObject story(Store store, Req req) {
		int userid = req.num("userid", -1);
		Map<Integer, JsonObject> experts = new LinkedHashMap<>();
		for (JsonObject p : purchases(store, userid, req.num("serviceid", -1))) {
			int eid = p.get("expertid").getAsInt();
			if (!experts.containsKey(eid)) {
				JsonObject item = new JsonObject();
				item.add("userModel", Store.userView(store.find("users", "user_id", eid)));
				JsonArray bought = new JsonArray();
				for (JsonObject service : store.where("services", "expert_id", eid)) {
					for (JsonObject mine : purchases(store, userid, 0)) {
						if (mine.get("bid").equals(service.get("id"))) {
							bought.add(service);
							break;
						}
					}
				}
				item.add("expertBusinessReturn", bought);
				experts.put(eid, item);
			}
		}
		return Store.answer(0, new ArrayList<>(experts.values()));
	}
}
