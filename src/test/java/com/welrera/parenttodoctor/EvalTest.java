/*
 * Tests the psychological-test screens against the test server. They cover the public test list
 * and its paging, and the class tab, which depends on login and on the child's class. They also
 * cover the child-details dialog that class tests ask for, the once-a-week answer rule, and the
 * test page's web view with its swipe and JavaScript bridges. Rows are seeded through `insert` or
 * under the `server.store` lock, and extra rows shared with other tests are removed in `finally`.
 */
package com.welrera.parenttodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.welrera.parenttodoctor.wxapi.ShareActivity;
import com.welrera.pd.Entity.EvalItem;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.net.ApiUrls;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The psychological tests: the list, a class's tests, the child's details they ask for, taking a test. */
public class EvalTest extends AppTest {

	/** The seed's class with open tests (实验小学 三年级 2班), and one whose test has ended (3班). */
	private static final int OPEN_CLASS = 10032;
	private static final int ENDED_CLASS = 10033;

	/** The tests screen as Home's 心理测试 opens it, on its second tab when schoolTab. */
	private static MyEvalItemSCActivity open(boolean schoolTab) {
		MyEvalItemSCActivity screen = start(MyEvalItemSCActivity.class);
		if (schoolTab) {
			screen.findViewById(R.id.radio1).performClick();
			// Runs the main looper so work the tab switch posted there has finished before callers
			// look up the school fragment by tag.
			ShadowLooper.idleMainLooper();
		}
		return screen;
	}

	/**
	 * The two tabs' fragments are found by these tags; `schoolTab` picks the class tab.
	 */
	private static Fragment fragment(MyEvalItemSCActivity screen, boolean schoolTab) {
		return screen.getSupportFragmentManager()
				.findFragmentByTag(schoolTab ? "myEvalSchoolItemFragment" : "myEvalItemFragment");
	}

	private static ListView list(MyEvalItemSCActivity screen, boolean schoolTab) {
		return fragment(screen, schoolTab).getView().findViewById(R.id.myListView);
	}

	/**
	 * Rows of both lists are `EvalItem`s, the same object the detail screen receives as
	 * "evalItem".
	 */
	private static EvalItem item(ListView list, int position) {
		return (EvalItem) list.getAdapter().getItem(position);
	}

	/** The user's child in a class of the seed's 实验小学 三年级. */
	private static void student(int userId, int classId) {
		// `gradeId` holds the class id, and the class name is derived from it. For `OPEN_CLASS`
		// 10032 it gives 10032 - 10030 = 2, so "2班"; `ENDED_CLASS` gives "3班".
		JsonObject row = new JsonObject();
		row.addProperty("userId", userId);
		row.addProperty("school_no", 10011);
		row.addProperty("school_name", "实验小学");
		row.addProperty("nianJiId", 10023);
		row.addProperty("grade_name", "三年级");
		row.addProperty("gradeId", classId);
		row.addProperty("classroom", (classId - 10030) + "班");
		row.addProperty("realName", "小红");
		row.addProperty("gender", 0);
		row.addProperty("strBirth", "9");
		row.addProperty("birthday", "9");
		insert("students", "id", row);
	}

	/**
	 * The public list shows the seed's four tests. Tapping row 1 passes that test as "evalItem",
	 * with its page URL built from `ApiUrls.xlcpUrl`, "eval/page.html?id=" and the test id.
	 */
	@Test
	public void listShowsTestsAndOpensOne() {
		MyEvalItemSCActivity screen = open(false);
		assertTrue(screenText(screen).contains("心理测试"));
		ListView list = list(screen, false);
		waitUntil(() -> count(list) == 4);
		assertEquals("儿童注意力测评", item(list, 0).getName());
		list.performItemClick(null, 1, 1);
		Intent detail = started(screen);
		assertEquals(MyEvalItemDetailActivity.class.getName(), detail.getComponent().getClassName());
		EvalItem test = (EvalItem) detail.getSerializableExtra("evalItem");
		assertEquals("学习动机测评", test.getName());
		assertEquals(ApiUrls.xlcpUrl + "eval/page.html?id=11202", test.getUrl());
	}

	/**
	 * Seventeen copies of test 11201 raise the public list to 21. It pages 20 then 1, while the
	 * class list pages 10, 20, 21. The copies are removed in `finally`, as other tests count four.
	 */
	@Test
	public void loadMoreAppendsTheLastPageOfTests() throws Exception {
		List<JsonObject> added = new ArrayList<>();
		synchronized (server.store) {
			for (int i = 0; i < 17; i++) {
				added.add(server.store.insert("evals", "id", server.store.find("evals", "id", 11201).deepCopy()));
			}
		}
		try {
			MyEvalItemSCActivity screen = open(false);
			ListView list = list(screen, false);
			waitUntil(() -> count(list) == 20);
			((PullRefreshListener) fragment(screen, false)).onLoadMore();
			waitUntil(() -> count(list) == 21);

			loginMember("13911000105");
			MyEvalItemSCActivity school = open(true);
			ListView classList = list(school, true);
			waitUntil(() -> count(classList) == 10);
			((PullRefreshListener) fragment(school, true)).onLoadMore();
			waitUntil(() -> count(classList) == 20);
			((PullRefreshListener) fragment(school, true)).onLoadMore();
			waitUntil(() -> count(classList) == 21);
		} finally {
			synchronized (server.store) {
				server.store.table("evals").removeAll(added);
			}
		}
	}

	@Test
	public void childDetailsThenTheClassTestsOnceAWeek() throws Exception {
		// The member is logged in with no child on record. The class tab says the class has
		// published nothing, yet still lists four rows.
		int userId = loginMember("13911000101").getUser_id();
		MyEvalItemSCActivity screen = open(true);
		ListView list = list(screen, true);
		waitUntil(() -> ShadowToast.showedToast("您的班级暂未发布测试"));
		assertEquals(4, count(list));

		list.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View form = shadowOf(dialog).getView();
		Spinner grade = form.findViewById(R.id.gradeSpinner);
		Spinner classroom = form.findViewById(R.id.classSpinner);
		// Both spinners are filled by background loads; six entries each means they have arrived.
		waitUntil(() -> grade.getCount() == 6 && classroom.getCount() == 6);
		View submit = form.findViewById(R.id.submitStudentTextView);
		submit.performClick();
		waitUntil(() -> ShadowToast.showedToast("请输入孩子所在学校"));
		AutoCompleteTextView school = form.findViewById(R.id.schoolAutoText);
		school.setText("实验小学");
		// The suggestions come from the server as the school name is typed. Picking the first sets
		// the school, so the next submit moves on to the name check.
		waitUntil(() -> school.getAdapter() != null && school.getAdapter().getCount() == 2);
		school.getOnItemClickListener().onItemClick(null, null, 0, 0);
		submit.performClick();
		waitUntil(() -> ShadowToast.showedToast("请输入孩子的姓名"));
		// Grade position 2 and class position 1 are stored as "三年级" and "2班", sex position 1 as
		// gender 1. Day item 7 in the day dialog is stored as `strBirth` "8", as the assertion
		// below reads.
		grade.setSelection(2);
		classroom.setSelection(1);
		((Spinner) form.findViewById(R.id.sexSpinner)).setSelection(1);
		form.findViewById(R.id.ageDayTextView).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
		((EditText) form.findViewById(R.id.nameEditText)).setText("小明");
		// Lets posted work from the selections run before submitting, so the form reads the chosen
		// values.
		ShadowLooper.idleMainLooper();
		submit.performClick();
		waitUntil(() -> ShadowToast.showedToast("完善孩子信息成功"));
		assertTrue(!dialog.isShowing());
		synchronized (server.store) {
			JsonObject child = server.store.find("students", "userId", userId);
			assertEquals("实验小学 三年级 2班 小明 1 8", child.get("school_name").getAsString() + " "
					+ child.get("grade_name").getAsString() + " " + child.get("classroom").getAsString() + " "
					+ child.get("realName").getAsString() + " " + child.get("gender").getAsInt() + " "
					+ child.get("strBirth").getAsString());
		}
		// With the child in a class, the tab now lists that class's two tests.
		waitUntil(() -> count(list) == 2);

		list.performItemClick(null, 0, 0);
		waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		EvalItem test = (EvalItem) started(screen).getSerializableExtra("evalItem");
		assertEquals("儿童注意力测评", test.getName());
		// the test page's answers, kept as its submit keeps them
		JsonObject answered = new JsonObject();
		answered.addProperty("userId", userId);
		answered.addProperty("eval_id", test.getId());
		answered.addProperty("answers", "0,1,2,3");
		answered.addProperty("time", System.currentTimeMillis());
		insert("eval_answers", "id", answered);
		list.performItemClick(null, 0, 0);
		waitUntil(() -> ShadowToast.showedToast("本周您已经答过此题，不能再次答题"));
	}

	/**
	 * Logged out, the class tab toasts and shows its warning. A child in the ended class gets the
	 * warning with the scroll view gone. A child in class 10031 sees four tests. The first tap
	 * raises the dialog, closed here with its cancel icon, and the second tap says the user may
	 * not answer.
	 */
	@Test
	public void classListStates() throws Exception {
		MyEvalItemSCActivity loggedOut = open(true);
		waitUntil(() -> ShadowToast.showedToast("您未登录，请登录后再操作"));
		assertEquals(View.VISIBLE, fragment(loggedOut, true).getView().findViewById(R.id.warning).getVisibility());

		student(loginMember("13911000102").getUser_id(), ENDED_CLASS);
		View ended = fragment(open(true), true).getView();
		waitUntil(() -> ended.findViewById(R.id.warning).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, ended.findViewById(R.id.scroolView).getVisibility());

		student(loginMember("13911000103").getUser_id(), 10031);
		MyEvalItemSCActivity none = open(true);
		ListView list = list(none, true);
		waitUntil(() -> count(list) == 4);
		list.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.cancleImageView).performClick();
		list.performItemClick(null, 0, 0);
		waitUntil(() -> ShadowToast.showedToast("您没有答题权限"));
	}

	/**
	 * Opens the third test from the public list, for a member whose child is in the open class.
	 * The page loads the test URL and hides the progress bar at 100%. A left swipe calls `next()`
	 * in the page and a right swipe `prev()`, and in-page links load in place. The "eval" bridge
	 * returns the user id and goes back, and the "fun" bridge opens the share screen with the
	 * test's URL and name.
	 */
	@Test
	public void takingATestInThePage() throws Exception {
		int userId = loginMember("13911000104").getUser_id();
		student(userId, OPEN_CLASS);
		MyEvalItemSCActivity screen = open(false);
		ListView list = list(screen, false);
		waitUntil(() -> count(list) == 4);
		list.performItemClick(null, 2, 2);
		MyEvalItemDetailActivity page = start(MyEvalItemDetailActivity.class, started(screen));
		EvalItem test = page.evalItem;
		assertEquals("亲子关系测评", test.getName());
		assertTrue(screenText(page).contains("亲子关系测评"));
		WebView web = page.findViewById(R.id.myWebView);
		assertEquals(test.getUrl(), shadowOf(web).getLastLoadedUrl());

		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, page.findViewById(R.id.seekBar1).getVisibility());
		// 400 → 100 moves the finger left; the reverse swipe below moves it right.
		swipe(web, 400, 100);
		assertEquals("javascript:next()", shadowOf(web).getLastLoadedUrl());
		swipe(web, 100, 400);
		assertEquals("javascript:prev()", shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, test.getUrl() + "#q2"));
		assertEquals(test.getUrl() + "#q2", shadowOf(web).getLastLoadedUrl());

		MyEvalItemDetailJsInterface eval = (MyEvalItemDetailJsInterface) shadowOf(web).getJavascriptInterface("eval");
		assertEquals(userId + "", eval.JsCallAndroid());
		((MyEvalItemDetailShareInterface) shadowOf(web).getJavascriptInterface("fun")).shareToFriends();
		Intent share = started(page);
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(test.getUrl(), share.getStringExtra("shareUrl"));
		assertEquals(test.getName(), share.getStringExtra("title"));
		eval.backToList();
		assertTrue(page.isFinishing());
	}

	/**
	 * A swipe made of only a down and an up event, 100 ms apart at the same height, with no move
	 * events between them.
	 */
	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 300, 0));
	}
}
