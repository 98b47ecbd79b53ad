/*
 * Checks that MainTabActivity's five radio buttons each show exactly one fragment, that back must
 * be pressed twice within 2 s to leave, and that the tab survives recreation. It also checks the
 * home tab's unread badge, banner carousel and shortcuts, and that remaking the home view starts
 * no extra carousel thread. The controller field keeps the activity built by open, so tearDown can
 * destroy it after each test.
 */
package com.welrera.parenttodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.eval.CommonProblemFragment;
import com.welrera.pd.eval.GrowingFragment;
import com.welrera.pd.eval.HistoryFragment;
import com.welrera.pd.eval.HomeFragment;
import com.welrera.pd.eval.LoginFragment;
import com.welrera.pd.eval.UserFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/** The main tabs and the home tab (J8). */
public class MainTabTest extends AppTest {

	/**
	 * Set by open. tearDown destroys the activity, so one test's activity does not linger into the
	 * next.
	 */
	private ActivityController<MainTabActivity> controller;

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private MainTabActivity open() {
		controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		return controller.get();
	}

	private static Fragment shown(MainTabActivity tabs) {
		// Idling the looper first applies the fragment transactions a tab click has queued, before
		// visibility is read.
		ShadowLooper.idleMainLooper();
		Fragment visible = null;
		// Fails as soon as two fragments are visible at once. Returns null when none is.
		for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				assertEquals("one tab at a time", null, visible);
				visible = f;
			}
		}
		return visible;
	}

	@Test
	public void tabsSwitchFragmentsAndBackTwiceLeaves() throws Exception {
		MainTabActivity tabs = open();
		assertTrue(shown(tabs) instanceof HomeFragment);
		tabs.findViewById(R.id.radioButton2).performClick();
		assertTrue(shown(tabs) instanceof GrowingFragment);
		tabs.findViewById(R.id.radioButton3).performClick();
		assertTrue(shown(tabs) instanceof CommonProblemFragment);
		tabs.findViewById(R.id.radioButton4).performClick();
		assertTrue(shown(tabs) instanceof HistoryFragment);
		tabs.findViewById(R.id.radioButton5).performClick();
		// Logged out, tab 5 shows the login fragment. After a login it shows the user fragment.
		assertTrue(shown(tabs) instanceof LoginFragment);
		tabs.findViewById(R.id.radioButton1).performClick();
		assertTrue(shown(tabs) instanceof HomeFragment);

		loginMember("13950000001");
		tabs.findViewById(R.id.radioButton5).performClick();
		assertTrue(shown(tabs) instanceof UserFragment);

		// a second back press after more than 2 s only warns again; within 2 s it leaves
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		// 2100 ms is past the 2 s window, so the next press counts as a first press again.
		Thread.sleep(2100);
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(tabs.isFinishing());
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void recreatedTabsShowOneFragmentEach() {
		MainTabActivity tabs = open();
		tabs.findViewById(R.id.radioButton3).performClick();
		assertTrue(shown(tabs) instanceof CommonProblemFragment);
		// Recreation must bring back the chosen tab.
		controller.recreate();
		MainTabActivity again = controller.get();
		assertTrue(shown(again) instanceof CommonProblemFragment);
		again.findViewById(R.id.radioButton1).performClick();
		assertTrue(shown(again) instanceof HomeFragment);
		// The manager holds only the restored fragment and home, with no duplicates left from
		// before recreation.
		assertEquals(2, again.getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void homeShowsBannersBadgeAndShortcuts() throws Exception {
		int uid = loginMember("13950000002").getUser_id();
		JsonObject question = new JsonObject();
		question.addProperty("kind", "question");
		question.addProperty("user_id", uid);
		// The question's unReadj of 3 is what the badge shows.
		question.addProperty("unReadj", 3);
		question.addProperty("channel_id", 5994);
		question.addProperty("is_finish", 0);
		question.addProperty("sort_date", System.currentTimeMillis());
		question.addProperty("txt", "孩子总是咬指甲[]");
		insert("contents", "content_id", question);
		MainTabActivity tabs = open();
		TextView badge = tabs.findViewById(R.id.msgCountTextView);
		waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", badge.getText().toString());

		// each banner on the pager opens its article
		ViewPager pager = tabs.findViewById(R.id.showViewPagers);
		// The banners get click listeners only once their data is bound, so the test waits for
		// that.
		waitUntil(() -> pager.getChildAt(0).hasOnClickListeners());
		Map<String, Intent> opened = new HashMap<>();
		// Each page child opens the article screen. The intents are keyed by aid, so the checks do
		// not depend on child order.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			Intent intent = started(tabs);
			assertEquals(Arctrcticalivity.class.getName(), intent.getComponent().getClassName());
			opened.put(intent.getStringExtra("aid"), intent);
		}
		Intent first = opened.get("5000");
		assertEquals("开学季：帮孩子养成好的学习习惯", first.getStringExtra("title"));
		assertEquals("新学期开始，家长可以从作息、书桌和计划三件事入手。", first.getStringExtra("description"));
		// The image URL is the server's base URL plus the banner's relative path.
		assertEquals(server.baseUrl() + "jzww/img/banner1.png", first.getStringExtra("imageUrl"));
		// the carousel moves on by itself
		int item = pager.getCurrentItem();
		// Waiting for the current item to pass its starting value proves the carousel moves on its
		// own.
		waitUntil(() -> pager.getCurrentItem() > item);

		tap(tabs, R.id.myMessageTiXing, MyQuHistroyActivity.class);
		tap(tabs, R.id.imageLeft, UserActivity.class);
		// shortcuts and screens are parallel arrays: shortcut i must open screen i.
		int[] shortcuts = { R.id.nofeeButton, R.id.askExpertLin, R.id.xlcsLin, R.id.articleReduceLin };
		Class<?>[] screens = { PutQuestionsToActivity.class, QuestionOfParentActivity.class,
				MyEvalItemSCActivity.class, GrowingSCActivity.class };
		for (int i = 0; i < shortcuts.length; i++) {
			tabs.findViewById(shortcuts[i]).performClick();
			assertEquals(screens[i].getName(), next(tabs));
		}

		// read: the badge hides at 0
		synchronized (server.store) {
			// The store holds this same object, so the change shows in the next reply.
			question.addProperty("unReadj", 0);
		}
		// Pausing and resuming makes the home tab ask for the count again.
		controller.pause().resume();
		waitUntil(() -> badge.getVisibility() == View.GONE);

		// logged out, the avatar and the badge ask for a login
		UserManager.getInstance().logout();
		// After logout, both the message badge and the avatar lead to login.
		tap(tabs, R.id.myMessageTiXing, LoginActivity.class);
		tap(tabs, R.id.imageLeft, LoginActivity.class);
	}

	/** The carousel threads running now. */
	private static long bannerThreads() {
		// Counts live threads whose stack holds a frame of AutoScrollTask.
		return Thread.getAllStackTraces().values().stream().filter(stack -> java.util.Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().equals("com.welrera.pd.eval.AutoScrollTask"))).count();
	}

	@Test
	public void homeViewMadeAgainKeepsOneCarouselOfItsBanners() throws Exception {
		MainTabActivity tabs = open();
		Fragment home = shown(tabs);
		// The short sleep lets the first carousel thread start before the baseline is counted.
		Thread.sleep(100);
		long threads = bannerThreads();
		// Detaching and attaching the fragment makes its view again.
		tabs.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
		tabs.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
		ViewPager pager = tabs.findViewById(R.id.showViewPagers);
		waitUntil(() -> pager.getChildCount() > 0 && pager.getChildAt(0).hasOnClickListeners());
		for (int i = 0; i < pager.getChildCount(); i++) {
			assertTrue(pager.getChildAt(i).hasOnClickListeners());
		}
		// Remaking the view must not add a carousel thread beyond the baseline.
		assertTrue(bannerThreads() <= threads);
		int item = pager.getCurrentItem();
		waitUntil(() -> pager.getCurrentItem() > item);
	}
}
