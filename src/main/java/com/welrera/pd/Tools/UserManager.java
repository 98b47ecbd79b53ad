/*
 * Keeps one UserManager per process, created by init() with the application context, and stores
 * the user as Gson JSON and the remembered fields as strings in a single preferences file. The
 * parsed user is cached in memory after the first read, and saveUser and logout update the cache
 * and the file together. init() must run before getInstance(), which otherwise returns null.
 */
package com.welrera.pd.Tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welrera.pd.Entity.User;

/**
 * 当前登录用户及登录页记住的账号密码，保存在 SharedPreferences 中。
 * 未登录时 getCurrentUser() 返回一个空的 User（getUsername() 为 null）。
 */
public final class UserManager {

	private static final String PREFS_NAME = "user_info";
	private static final String KEY_USER = "user";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_READ_MESSAGE_COUNT = "read_message_count";

	private static UserManager instance;

	private final SharedPreferences prefs;
	private final Gson gson = new Gson();
	/**
	 * Cached user; null only until the first getCurrentUser, saveUser or logout.
	 */
	private User user;

	private UserManager(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context context) {
		// The application context is kept because the instance outlives any single activity;
		// calling init again replaces the instance and drops its cached user.
		instance = new UserManager(context.getApplicationContext());
	}

	public static synchronized UserManager getInstance() {
		return instance;
	}

	public synchronized User getCurrentUser() {
		if (user == null) {
			String json = prefs.getString(KEY_USER, null);
			if (json != null) {
				try {
					// Malformed JSON is logged and treated like no saved user, which yields an
					// empty User.
					user = gson.fromJson(json, User.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
			if (user == null) {
				user = new User();
			}
		}
		return user;
	}

	public synchronized void saveUser(User user) {
		this.user = (user == null) ? new User() : user;
		// commit() writes synchronously, so the data is stored by the time the method returns.
		prefs.edit().putString(KEY_USER, gson.toJson(this.user)).commit();
	}

	public void saveUsername(String username) {
		prefs.edit().putString(KEY_USERNAME, username).commit();
	}

	public String getSavedUsername() {
		return prefs.getString(KEY_USERNAME, "");
	}

	public void savePassword(String password) {
		prefs.edit().putString(KEY_PASSWORD, password).commit();
	}

	public String getSavedPassword() {
		return prefs.getString(KEY_PASSWORD, "");
	}

	public void saveReadMessageCount(String count) {
		prefs.edit().putString(KEY_READ_MESSAGE_COUNT, count).commit();
	}

	public String getReadMessageCount() {
		// Stored as a string, with "0" when nothing was saved.
		return prefs.getString(KEY_READ_MESSAGE_COUNT, "0");
	}

	/**
	 * 退出登录：清除当前用户。记住的手机号和密码保留，登录页仍可预填。
	 */
	public synchronized void logout() {
		user = new User();
		prefs.edit().remove(KEY_USER).commit();
	}
}
