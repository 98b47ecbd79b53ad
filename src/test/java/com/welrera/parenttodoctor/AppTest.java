package com.welrera.parenttodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import pdserver.Accounts;
import pdserver.Store;
import pdserver.StubServer;

/** Base of the app's tests: the server replacement in-process, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.shared();
	}

	/**
	 * Logs out, and lets the requests a test left running answer within it, so that no answer lands
	 * in the next test (the main looper outlives a test).
	 */
	@After
	public void finishBackgroundWork() {
		UserManager.getInstance().logout();
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
	}

	/** Idles the main looper until the condition holds: AsyncTask results are posted to it. */
	public static void waitUntil(BooleanSupplier condition) {
		for (int i = 0; i < 1000; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("condition not met in time");
	}

	/**
	 * Makes an invited member account in the store (only tests may) and stores it in the app as a
	 * successful login leaves it (the user and its password, which the check on coming back posts).
	 */
	public static User loginMember(String phone) throws Exception {
		User user = user(memberRow(phone, "abc123"));
		UserManager.getInstance().saveUser(user);
		UserManager.getInstance().savePassword("abc123");
		return user;
	}

	/** A users row as the app reads it from a login answer. */
	public static User user(JsonObject row) throws Exception {
		return JsonResponseParser.parseUser(StubServer.GSON.toJson(Store.answer(0, Store.userView(row))));
	}

	/**
	 * An invited account whose membership runs for a year, added to the store's users the way a
	 * registration adds one; only tests mark accounts invited and members.
	 */
	public static JsonObject memberRow(String phone, String password) {
		synchronized (server.store) {
			JsonObject row = server.store.find("users", "username", phone);
			if (row == null) {
				row = server.store.insert("users", "user_id", Accounts.newUser(phone, password));
			}
			row.addProperty("invited", true);
			row.addProperty("member_until", System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
			return row;
		}
	}

	/** Every text the activity shows, in order: what a person reads on the screen. */
	public static String screenText(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		} else if (view.getContentDescription() != null) {
			out.append('[').append(view.getContentDescription()).append("]\n");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Starts the activity as the system does, with the intent (null: its own). */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static <T extends Activity> T start(Class<T> type) {
		return start(type, null);
	}

	/** The intent the activity started last, or null. */
	public static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The class name of the activity the activity started last, or null. */
	public static String next(Activity activity) {
		Intent intent = started(activity);
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** Taps the view and answers the activity it starts (its class checked). */
	public static Intent tap(Activity activity, int id, Class<?> opens) {
		activity.findViewById(id).performClick();
		Intent next = started(activity);
		assertEquals(opens.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Taps a row of the list, as a finger does. */
	public static void tapItem(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The rows of the list; -1 while it has no adapter. */
	public static int count(AdapterView<?> list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the view and waits for the next toast; returns its text. */
	public static String toastOnClick(Activity activity, int id) {
		int before = ShadowToast.shownToastCount();
		activity.findViewById(id).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > before);
		return toast();
	}

	/** Runs the steps with the app pointed at a closed loopback port, where every request fails. */
	public static void offline(Runnable steps) {
		String online = ApiUrls.jzwwUrl;
		ApiUrls.jzwwUrl = "http://127.0.0.1:1/jzww/"; // nothing listens there
		try {
			steps.run();
		} finally {
			ApiUrls.jzwwUrl = online;
		}
	}

	/** Waits until the latest toast says the text. */
	public static void waitToast(String text) {
		waitUntil(() -> text.equals(toast()));
	}

	public static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The store's rows, read with the store locked. */
	public static List<JsonObject> where(String table, String key, Object value) {
		synchronized (server.store) {
			return server.store.where(table, key, value);
		}
	}

	public static JsonObject find(String table, String key, Object value) {
		synchronized (server.store) {
			return server.store.find(table, key, value);
		}
	}

	/** Adds a row to the store, as the server would. */
	public static JsonObject insert(String table, String idKey, JsonObject row) {
		synchronized (server.store) {
			return server.store.insert(table, idKey, row);
		}
	}
}
