package com.welrera.parenttodoctor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.JsonResponseParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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
	 * Lets the requests a test left running answer within it, so that no answer lands in the next
	 * test (the main looper outlives a test).
	 */
	@After
	public void finishBackgroundWork() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
	}

	/** Idles the main looper until the condition holds: AsyncTask results are posted to it. */
	public static void waitUntil(BooleanSupplier condition) {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		ShadowLooper.idleMainLooper();
		assertTrue("condition not met in time", condition.getAsBoolean());
	}

	/**
	 * Makes an invited member account in the store (only tests may) and stores it in the app as a
	 * successful login leaves it (the user and its password, which the check on coming back posts).
	 */
	public static User loginMember(String phone) throws Exception {
		JsonObject row = memberRow(phone, "abc123");
		User user = JsonResponseParser.parseUser(StubServer.GSON.toJson(Store.answer(0, Store.userView(row))));
		UserManager.getInstance().saveUser(user);
		UserManager.getInstance().savePassword("abc123");
		return user;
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
}
