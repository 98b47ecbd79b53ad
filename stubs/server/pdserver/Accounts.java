// Server replacement (see StubServer): the account paths.
package pdserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public final class Accounts {

	private Accounts() {
	}

	/** Verify codes are kept in this table: phone, code, purpose ("regist" or "retrieve"), verified. */
	static final String CODES = "verify_codes";

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(StubServer server) {
		Store store = server.store;
		server.route("/jzww/admin/user/login.slh", req -> login(store, req));
		server.route("/jzww/admin/member/sendVerifyCode.slh", req -> {
			String phone = req.str("phonenum");
			if (!isPhone(phone)) {
				return Store.answer(1, "发送失败");
			}
			if (store.find("users", "username", phone) != null) {
				return Store.answer(2, "该用户名已被注册");
			}
			newCode(store, phone, "regist");
			return Store.answer(0, "验证码已发送");
		});
		server.route("/jzww/admin/member/finishRegist.slh", req -> finishRegist(store, req));
		server.route("/jzww/admin/member/sendRetrieveCode.slh", req -> {
			String phone = req.str("phonenum");
			if (!isPhone(phone)) {
				return Store.answer(3, "手机号格式不正确");
			}
			if (store.find("users", "username", phone) == null) {
				return Store.answer(2, "手机号不存在");
			}
			newCode(store, phone, "retrieve");
			return Store.answer(0, "验证码已发送");
		});
		server.route("/jzww/admin/member/verifRetrieveCode.slh", req -> {
			if (!req.has("code")) {
				return Store.answer(2, "验证码不能为空");
			}
			// The app sends the code alone: the code row names the phone it was sent to.
			for (JsonObject row : store.where(CODES, "code", req.str("code"))) {
				if ("retrieve".equals(row.get("purpose").getAsString())) {
					row.addProperty("verified", true);
					return Store.answer(0, "验证码正确");
				}
			}
			return Store.answer(1, "验证码错误");
		});
		server.route("/jzww/admin/member/retrieve.slh", req -> retrieve(store, req));
		server.route("/jzww/admin/member/changepsw.slh", req -> changePassword(store, req));
		server.route("/jzww/user_protocol.html", req -> new StubServer.Page("text/html; charset=UTF-8",
				PROTOCOL.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Login states: 2 empty field, 3 no such account, 4 wrong password, 5 disabled, 6 not invited, 7 expired.
	 * A key the row lacks reads "0" (seed rows of experts need not carry every server key).
	 */
	private static JsonObject login(Store store, Req req) {
		if (!req.has("phonenum") || !req.has("psw")) {
			return Store.answer(2, "账户或密码为空");
		}
		JsonObject user = store.find("users", "username", req.str("phonenum"));
		if (user == null) {
			return Store.answer(3, "账户不存在");
		}
		if (!req.str("psw").equals(Store.text(user, "password", "0"))) {
			return Store.answer(4, "密码错误");
		}
		if (!"0".equals(Store.text(user, "is_disabled", "0"))) {
			return Store.answer(5, "账号被禁用");
		}
		if (!"true".equals(Store.text(user, "invited", "0"))) {
			return Store.answer(6, "未邀请");
		}
		if (Long.parseLong(Store.text(user, "member_until", "0")) < System.currentTimeMillis()) {
			return Store.answer(7, "会员过期");
		}
		return Store.answer(0, Store.userView(user));
	}

	private static JsonObject finishRegist(Store store, Req req) {
		String phone = req.str("phonenum");
		if (!req.has("phonenum") || !req.has("psw1")) {
			return Store.answer(2, "用户名或者密码为空");
		}
		if (!isPhone(phone)) {
			return Store.answer(4, "手机号格式不正确");
		}
		if (store.find("users", "username", phone) != null) {
			return Store.answer(3, "账户已存在");
		}
		if (!req.str("psw1").equals(req.str("psw2"))) {
			return Store.answer(5, "两次密码不一致");
		}
		if (!isPassword(req.str("psw1"))) {
			return Store.answer(6, "密码必须是6-16位数字和字母组合");
		}
		JsonObject code = findCode(store, phone, "regist");
		if (code == null || !code.get("code").getAsString().equals(req.str("verifyCode"))) {
			return Store.answer(7, "验证码错误");
		}
		store.table(CODES).remove(code);
		return Store.answer(0, Store.userView(store.insert("users", "user_id", newUser(phone, req.str("psw1")))));
	}

	/** The new password is set only for a phone whose retrieve code was verified; otherwise state 1. */
	private static JsonObject retrieve(Store store, Req req) {
		if (!req.has("psw1") || !req.has("psw2")) {
			return Store.answer(1, "密码不能为空");
		}
		JsonObject user = store.find("users", "username", req.str("phonenum"));
		if (user == null) {
			return Store.answer(3, "账号不存在");
		}
		if (!req.str("psw1").equals(req.str("psw2"))) {
			return Store.answer(4, "密码不一致");
		}
		if (!isPassword(req.str("psw1"))) {
			return Store.answer(2, "密码必须是6-16位数字字母组合");
		}
		JsonObject code = findCode(store, req.str("phonenum"), "retrieve");
		if (code == null || !code.get("verified").getAsBoolean()) {
			return Store.answer(1, "验证码未验证");
		}
		store.table(CODES).remove(code);
		user.addProperty("password", req.str("psw1"));
		return Store.answer(0, "修改成功");
	}

	private static JsonObject changePassword(Store store, Req req) {
		if (!req.has("mid") || !req.has("oldPsw") || !req.has("newPsw1") || !req.has("newPsw2")) {
			return Store.answer(1, "账号密码不能为空");
		}
		JsonObject user = store.find("users", "user_id", req.num("mid", -1));
		if (user == null) {
			return Store.answer(3, "账号不存在");
		}
		if (!req.str("oldPsw").equals(Store.text(user, "password", "0"))) {
			return Store.answer(2, "原密码错误");
		}
		if (!req.str("newPsw1").equals(req.str("newPsw2"))) {
			return Store.answer(4, "两次密码不一致");
		}
		if (!isPassword(req.str("newPsw1"))) {
			return Store.answer(5, "密码必须是6-16位数字字母组合");
		}
		user.addProperty("password", req.str("newPsw1"));
		return Store.answer(0, "修改成功");
	}

	/** A new random code for the phone, replacing its earlier one; printed, as there is no SMS gateway. */
	private static void newCode(Store store, String phone, String purpose) {
		JsonObject row = findCode(store, phone, purpose);
		if (row == null) {
			row = new JsonObject();
			row.addProperty("phone", phone);
			row.addProperty("purpose", purpose);
			store.table(CODES).add(row);
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		row.addProperty("code", code);
		row.addProperty("verified", false);
		System.out.println("[server] verify code for " + phone + " (" + purpose + "): " + code);
	}

	private static JsonObject findCode(Store store, String phone, String purpose) {
		for (JsonObject row : store.where(CODES, "phone", phone)) {
			if (purpose.equals(row.get("purpose").getAsString())) {
				return row;
			}
		}
		return null;
	}

	private static boolean isPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 6-16 characters, digits and letters, at least one of each. */
	private static boolean isPassword(String psw) {
		return psw != null && psw.matches("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z0-9]{6,16}");
	}

	private static final String PROTOCOL = "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\">"
			+ "<meta name=\"viewport\" content=\"width=device-width\"><title>家长问问使用协议</title></head><body>\n"
			+ "<h3>家长问问使用协议</h3>\n"
			+ "<p>一、注册用户须提供本人真实的手机号码，并妥善保管账号和密码。</p>\n"
			+ "<p>二、用户在提问、评论中发布的内容须真实、合法，不得侵犯他人权益。</p>\n"
			+ "<p>三、专家的回答仅供参考，不能代替面对面的诊断与治疗。</p>\n"
			+ "<p>四、付费服务的价格以专家页面所示为准，服务开始后不予退款。</p>\n"
			+ "<p>五、我们依法保护用户的个人信息，未经用户同意不向第三方提供。</p>\n"
			+ "</body></html>\n";

	/**
	 * A users row as a registration makes it: every key of a users row present, not invited, no
	 * membership, not disabled.
	 */
	public static JsonObject newUser(String phone, String password) {
		JsonObject user = new JsonObject();
		user.addProperty("group_id", 1);
		user.addProperty("username", phone);
		user.addProperty("email", "");
		user.addProperty("is_disabled", 0);
		user.addProperty("is_recommend", 0);
		user.addProperty("recommend_date", System.currentTimeMillis());
		for (String key : new String[] { "realname", "birthday", "intro", "qq", "user_img", "user_signature",
				"school", "grade", "comefrom", "workaddress", "espertgood", "worklevel" }) {
			user.add(key, null);
		}
		user.addProperty("phone", phone);
		user.addProperty("age", 0);
		user.addProperty("gender", 1);
		user.addProperty("scores", 0);
		user.addProperty("recomment", 0);
		user.addProperty("isfollow", 1);
		user.addProperty("authentication", 0);
		user.addProperty("password", password);
		user.addProperty("invited", false);
		user.addProperty("member_until", 0L);
		return user;
	}
}
