// Server replacement (see StubServer): the personal centre's paths, the points mall and
// the child's school, grade and class.
package pdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class Personal {

	/** Points a user earns once, the first time the profile has a name and an age. */
	static final int PROFILE_POINTS = 20;
	/** Points a user earns for each question asked. */
	static final int QUESTION_POINTS = 5;
	/** Points a user earns the first time an article is read. */
	static final int READ_POINTS = 1;

	private Personal() {
	}

	static void register(StubServer server) {
		Store store = server.store;
		server.route("/jzww/admin/member/editUserDetail.slh", req -> editUser(store, req));
		server.route("/jzww/admin/member/editUserDetailImage.slh", req -> avatar(server, req));
		server.route("/jzww/admin/parentsService/getAllUnreadMessage.slh", req -> {
			JsonObject user = store.find("users", "user_id", req.num("userid", -1));
			return Store.answer(user == null ? 1 : 0, Services.unread(store, req.num("userid", -1), 0));
		});
		server.route("/jzww/admin/product/list.slh", req -> products(server, req));
		server.route("/jzww/admin/product/buy.slh", req -> buy(store, req));
		server.route("/jzww/admin/product/egou.slh", req -> orders(server, req));
		server.route("/xlcp/student/isStudent.slh", req -> {
			JsonObject student = store.find("students", "userId", req.num("userId", -1));
			JsonObject answer = new JsonObject();
			answer.addProperty("status", store.find("users", "user_id", req.num("userId", -1)) == null ? 1 : 0);
			answer.add("data", student == null ? null : studentView(student));
			return answer;
		});
		server.route("/xlcp/school/searchShool.slh", req -> {
			List<JsonObject> found = new ArrayList<>();
			String name = req.has("sName") ? req.str("sName").trim() : "";
			for (JsonObject school : store.table("schools")) {
				if (!name.isEmpty() && school.get("school_name").getAsString().contains(name)) {
					found.add(school);
				}
			}
			return data(found);
		});
		server.route("/xlcp/nianji/getNianji.slh", req -> data(store.table("grades")));
		server.route("/xlcp/grade/getAllGrade.slh", req -> data(store.table("classes")));
		server.route("/xlcp/student/add.slh", req -> status(saveStudent(store, req, false)));
		server.route("/xlcp/student/edit.slh", req -> status(saveStudent(store, req, true)));
		for (JsonObject product : store.table("products")) {
			int id = product.get("id").getAsInt();
			server.route("/" + product.get("pImage").getAsString(),
					req -> new StubServer.Page("image/png", Home.png(120, 120, new Color(id * 0x2f6b3d & 0xffffff))));
		}
	}

	/**
	 * Sets the name, age or gender sent (keys not sent stay) and answers the user; the first time the
	 * profile has both a name and an age it earns PROFILE_POINTS.
	 */
	private static JsonObject editUser(Store store, Req req) {
		JsonObject user = store.find("users", "user_id", req.num("mid", -1));
		if (user == null || (req.str("age") != null && req.num("age", -1) < 0)
				|| (req.str("gender") != null && !req.str("gender").matches("[01]"))) {
			return Store.answer(1, "数据更新失败");
		}
		if (req.str("realname") != null) {
			user.addProperty("realname", req.str("realname"));
		}
		if (req.str("age") != null) {
			user.addProperty("age", req.num("age", 0));
		}
		if (req.str("gender") != null) {
			user.addProperty("gender", req.num("gender", 1));
		}
		boolean complete = !Store.text(user, "realname", "").isEmpty() && Content.count(user, "age") > 0;
		if (complete) {
			award(store, user, "profile:" + user.get("user_id").getAsInt(), PROFILE_POINTS);
		}
		return Store.answer(0, Store.userView(user));
	}

	/** Adds the points to the user once for the reason, kept in score_log; a logged reason earns nothing more. */
	static void award(Store store, JsonObject user, String reason, int points) {
		if (store.find("score_log", "reason", reason) == null) {
			JsonObject log = new JsonObject();
			log.addProperty("reason", reason);
			log.addProperty("points", points);
			log.addProperty("time", System.currentTimeMillis());
			store.insert("score_log", "id", log);
			user.addProperty("scores", Content.count(user, "scores") + points);
		}
	}

	/**
	 * The avatar upload (multipart field "upfile", ?mid=): the picture is served from then on at the
	 * user's new user_img. The app toasts the answer's text.
	 */
	private static String avatar(StubServer server, Req req) {
		JsonObject user = server.store.find("users", "user_id", req.num("mid", -1));
		Req.Upload file = req.files.get("upfile");
		if (user == null || file == null || file.bytes.length == 0) {
			return "头像上传失败";
		}
		String name = file.filename.contains(".") ? file.filename.substring(file.filename.lastIndexOf('.')) : ".jpg";
		String path = "upload/avatar/" + user.get("user_id").getAsInt() + "_" + System.currentTimeMillis() + name;
		String type = file.contentType == null ? "image/jpeg" : file.contentType;
		server.route("/jzww/" + path, r -> new StubServer.Page(type, file.bytes));
		user.addProperty("user_img", path);
		return "头像上传成功";
	}

	/**
	 * With a type: that type's products in their order, hotSaleNum of them (else a page of
	 * pageSize). Without: every product, the best sold first.
	 */
	private static JsonObject products(StubServer server, Req req) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject p : req.has("type") ? server.store.where("products", "type", req.str("type"))
				: server.store.table("products")) {
			rows.add(productView(server, p));
		}
		if (!req.has("type")) {
			rows.sort((a, b) -> b.get("sold").getAsInt() - a.get("sold").getAsInt());
		}
		int size = req.num("hotSaleNum", req.num("pageSize", Math.max(1, rows.size())));
		return Store.answer(0, Store.page(rows, req.num("pageNo", 1), size));
	}

	/** A product as the app reads it: its picture as an absolute address. */
	private static JsonObject productView(StubServer server, JsonObject product) {
		JsonObject view = product.deepCopy();
		view.addProperty("pImage", server.baseUrl() + product.get("pImage").getAsString());
		return view;
	}

	/** Exchanges a product for points: states 0, -1 … -9 as the app shows them. */
	private static JsonObject buy(Store store, Req req) {
		JsonObject answer = new JsonObject();
		answer.addProperty("state", buyState(store, req));
		return answer;
	}

	private static int buyState(Store store, Req req) {
		if (req.num("userId", -1) < 0 || req.num("productId", -1) < 0) {
			return -1;
		}
		JsonObject user = store.find("users", "user_id", req.num("userId", -1));
		JsonObject product = store.find("products", "id", req.num("productId", -1));
		if (user == null) {
			return -2;
		}
		if (product == null) {
			return -1;
		}
		if (!req.has("address")) {
			return -7;
		}
		if (!req.has("phoneNum")) {
			return -8;
		}
		if (!req.has("recipientsName")) {
			return -9;
		}
		int group = product.get("only_group").getAsInt();
		if (group == 1 && user.get("group_id").getAsInt() == 2) {
			return -3;
		}
		if (group == 2 && user.get("group_id").getAsInt() != 2) {
			return -4;
		}
		if (product.get("stock").getAsInt() <= 0) {
			return -5;
		}
		int score = product.get("score").getAsInt();
		if (Content.count(user, "scores") < score) {
			return -6;
		}
		user.addProperty("scores", Content.count(user, "scores") - score);
		product.addProperty("stock", product.get("stock").getAsInt() - 1);
		product.addProperty("sold", product.get("sold").getAsInt() + 1);
		JsonObject order = new JsonObject();
		long now = System.currentTimeMillis();
		order.addProperty("userId", user.get("user_id").getAsInt());
		order.addProperty("productId", product.get("id").getAsInt());
		order.addProperty("time", now);
		order.addProperty("state", 1);
		order.addProperty("recipientsName", req.str("recipientsName"));
		order.addProperty("phoneNum", req.str("phoneNum"));
		order.addProperty("address", req.str("address"));
		store.insert("orders", "id", order);
		order.addProperty("orderId", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now))
				+ order.get("id").getAsInt());
		return 0;
	}

	/** A user's exchanges, the newest first, page by page, each with its product. */
	private static JsonObject orders(StubServer server, Req req) {
		if (server.store.find("users", "user_id", req.num("userId", -1)) == null) {
			return Store.answer(1, "用户不存在");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject order : server.store.where("orders", "userId", req.num("userId", -1))) {
			JsonObject row = order.deepCopy();
			row.add("product", productView(server,
					server.store.find("products", "id", order.get("productId").getAsInt())));
			rows.add(0, row);
		}
		return Store.answer(0, Store.page(rows, req, "pageNo"));
	}

	/**
	 * Adds the user's child (none yet) or edits it (the child with the id sent): false for an unknown
	 * user, a second add, another's child, or a school that isn't in the list.
	 */
	private static boolean saveStudent(Store store, Req req, boolean edit) {
		int userId = req.num("userId", -1);
		JsonObject student = store.find("students", "userId", userId);
		JsonObject school = store.find("schools", "id", req.num("school_no", req.num("sholNjGrade.school.id", -1)));
		if (store.find("users", "user_id", userId) == null || school == null
				|| (edit ? student == null || student.get("id").getAsInt() != req.num("id", -1) : student != null)) {
			return false;
		}
		if (!edit) {
			student = new JsonObject();
			student.addProperty("userId", userId);
			student.addProperty("realName", "");
			student.addProperty("gender", 1);
			student.addProperty("strBirth", "");
			student = store.insert("students", "id", student);
		}
		student.add("school_no", school.get("id"));
		student.addProperty("school_name", req.has("school_name") ? req.str("school_name")
				: school.get("school_name").getAsString());
		JsonObject grade = store.find("grades", "id", req.num("sholNjGrade.nianJi.id", -1));
		student.addProperty("nianJiId", grade == null ? 0 : grade.get("id").getAsInt());
		student.addProperty("grade_name", req.has("grade_name") ? req.str("grade_name")
				: grade == null ? "" : grade.get("name").getAsString());
		JsonObject classroom = store.find("classes", "id", req.num("sholNjGrade.grade.id", -1));
		student.addProperty("gradeId", classroom == null ? 0 : classroom.get("id").getAsInt());
		student.addProperty("classroom", req.has("classroom") ? req.str("classroom")
				: classroom == null ? "" : classroom.get("classroom").getAsString());
		if (req.str("realname") != null) {
			student.addProperty("realName", req.str("realname"));
		}
		if (req.str("gender") != null) {
			student.addProperty("gender", req.num("gender", 1));
		}
		if (req.str("strBirth") != null) {
			student.addProperty("strBirth", req.str("strBirth"));
		}
		student.add("birthday", student.get("strBirth"));
		return true;
	}

	private static JsonObject studentView(JsonObject student) {
		JsonObject view = student.deepCopy();
		view.remove("userId");
		return view;
	}

	private static JsonObject status(boolean ok) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", ok);
		return answer;
	}

	/** The xlcp list envelope: {"data":[...]}. */
	private static JsonObject data(List<JsonObject> rows) {
		JsonArray list = new JsonArray();
		for (JsonElement row : rows) {
			list.add(row);
		}
		JsonObject answer = new JsonObject();
		answer.add("data", list);
		return answer;
	}
}
