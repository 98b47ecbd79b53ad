// Server replacement (see StubServer): the account paths (api.md §5.1).
package pdserver;

import com.google.gson.JsonObject;

public final class Accounts {

	private Accounts() {
	}

	static void register(StubServer server) {
	}

	/**
	 * A users row as a registration makes it: every USER key of api.md §2.1 present, not invited, no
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
