/*
 * Drives the question-library screens under Robolectric against a local server whose store the
 * tests fill in. question and answer write rows into the contents and comments tables. openList
 * and openThread build the Intents the app itself sends. Each test waits for the asynchronous
 * lists to fill, then checks adapter items, started Intents, toasts and store rows. Each test uses
 * its own channel ids from 5990 to 5994, so no two tests share a channel.
 */
package com.welrera.parenttodoctor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welrera.pd.Entity.ArcticalPlntity;
import com.welrera.pd.Entity.QAcontentListEntity;
import com.welrera.pd.Entity.QuestionLibReduce;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.QuestionLibs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;

/** The question library: categories (J15), a category's Q&A (J16), a thread (J17, J19), favourites (J18). */
public class QuestionLibraryTest extends AppTest {

	/**
	 * One day in milliseconds (24 × 3600 × 1000 = 86 400 000). The paging test subtracts i·DAY
	 * from sort_date, so question i is i days older than question 0 and the newest-first order is
	 * fixed.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/**
	 * Writes a question row on the given channel and returns it; openThread and answer read its
	 * content_id back. is_finish 0 marks an open question, which the paging test expects to stay
	 * out of the answered list. sort_date is the key the list sorts on, newest first. txt is the
	 * text followed by a bracketed, comma-separated picture list, '[]' when there is none.
	 */
	private static JsonObject question(int channel, String txt, long date, int finish) {
		JsonObject q = new JsonObject();
		q.addProperty("kind", "question");
		q.addProperty("channel_id", channel);
		q.addProperty("is_finish", finish);
		q.addProperty("sort_date", date);
		q.addProperty("txt", txt);
		q.addProperty("title", "");
		// User 510 owns each question, and the tests also pass 510 as the author of parents'
		// replies.
		q.addProperty("user_id", 510);
		return insert("contents", "content_id", q);
	}

	/**
	 * Adds a comment to question q. expert goes into is_zhuanjia: 1 marks an expert reply and 0 a
	 * parent's. The paging test expects a question with only a parent reply to stay out of the
	 * list. time is create_time, the order in which a thread shows its replies, oldest first.
	 */
	private static void answer(JsonObject q, int userId, int expert, String text, long time) {
		JsonObject c = new JsonObject();
		// These columns are added as JSON null, so each comment row carries every key even when
		// there is no value for it.
		for (String key : new String[] { "reply_user_id", "reply_time", "is_recommend", "is_checked", "ip", "reply",
				"img_path" }) {
			c.add(key, null);
		}
		// Copies the content_id element from the returned question row, which links the comment to
		// that question.
		c.add("content_id", q.get("content_id"));
		c.addProperty("comment_user_id", userId);
		c.addProperty("create_time", time);
		c.addProperty("text", text);
		c.addProperty("is_zhuanjia", expert);
		insert("comments", "comment_id", c);
	}

	/**
	 * Starts the list screen the way a category tap does. QuestionLibs.load runs before
	 * getLibrary(108) is read, and channelId is sent as a String, the type the category rows are
	 * shown to send.
	 */
	private static QuestionlistActivity openList(int channel) {
		QuestionLibs.load(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionlistActivity.class);
		intent.putExtra("questionLibReduce", QuestionLibs.getLibrary(108));
		intent.putExtra("channelId", channel + "");
		return start(QuestionlistActivity.class, intent);
	}

	@Test
	public void categoriesOpenTheirAnsweredQuestionsAndIntro() {
		ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
		MainTabActivity tabs = main.get();
		// Clicks the question-library tab, then idles the main looper so its category rows exist
		// before they are clicked.
		tabs.findViewById(R.id.radioButton3).performClick();
		ShadowLooper.idleMainLooper();
		// rows, names and channels are parallel arrays: the i-th row must open the list with
		// channels[i] and a library entry named names[i].
		int[] rows = { R.id.zylbjzRel, R.id.zytlRel, R.id.dxRel, R.id.fpqRel, R.id.baxxRel, R.id.cxRel, R.id.wsjRel,
				R.id.zlRel, R.id.shRel };
		String[] names = { "注意力不集中", "作业拖拉", "胆小", "发脾气", "不爱学习", "粗心", "玩手机", "早恋", "说谎" };
		String[] channels = { "108", "109", "99", "102", "110", "83", "100", "85", "101" };
		Intent first = null;
		Set<String> solutions = new HashSet<>();
		for (int i = 0; i < rows.length; i++) {
			tabs.findViewById(rows[i]).performClick();
			Intent intent = started(tabs);
			assertEquals(QuestionlistActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(channels[i], intent.getStringExtra("channelId"));
			QuestionLibReduce lib = (QuestionLibReduce) intent.getSerializableExtra("questionLibReduce");
			assertEquals(names[i], lib.getQuestionReduceName());
			// Set.add returns false on a repeat, so the test fails if two categories share one
			// solution text.
			assertTrue(names[i], solutions.add(lib.getQeustionSolveDesp()));
			// Keeps the first category's Intent; its list is reopened below, after the tab screen
			// has been destroyed.
			first = first == null ? intent : first;
		}
		main.pause().stop().destroy();

		// 注意力不集中: the first page of its answered questions, newest first
		QuestionlistActivity list = start(QuestionlistActivity.class, first);
		ListView listView = list.findViewById(R.id.myListView);
		// The list loads in the background. Ten rows means the first page has arrived, and ten is
		// also the page size the paging test relies on.
		waitUntil(() -> count(listView) == 10);
		QAcontentListEntity top = (QAcontentListEntity) listView.getAdapter().getItem(0);
		// The adapter item keeps the raw txt, so the trailing '[]' is still part of getContent().
		assertEquals("孩子上课总是走神，老师反映他听讲不专心，怎么办？[]", top.getContent());
		assertEquals("王静", top.getRealName());
		assertTrue(top.getComment().startsWith("先排除睡眠不足"));
		String screen = screenText(list);
		assertTrue(screen.contains("介绍：" + list.getString(R.string.question_lib_zylbjz_reduce)));
		assertTrue(screen.contains("家长提问：孩子上课总是走神"));

		// a question opens its thread, the expert's avatar the expert
		View row = listView.getAdapter().getView(0, null, listView);
		// Clicking with the adapter's own row view runs the list's item listener. It sends the
		// question's content id as the String extra aid and its raw text as content.
		listView.performItemClick(row, 0, 0);
		Intent thread = started(list);
		assertEquals(QustionlibContentActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(top.getContentId() + "", thread.getStringExtra("aid"));
		assertEquals(top.getContent(), thread.getStringExtra("content"));
		// The avatar in the same row has its own listener. It opens the expert profile with type 4
		// and the answering expert, user 500.
		row.findViewById(R.id.imageView1).performClick();
		Intent expert = started(list);
		assertEquals(ProfessorActivity.class.getName(), expert.getComponent().getClassName());
		assertEquals(4, expert.getIntExtra("type", 0));
		assertEquals(500, ((User) expert.getSerializableExtra("expertInfo")).getUser_id());

		// the header opens the category's intro
		Intent reduce = tap(list, R.id.questionLibReduceLin, QuestionListReduceActivity.class);
		String intro = screenText(start(QuestionListReduceActivity.class, reduce));
		for (String part : new String[] { "注意力不集中", "常见原因", "解决方法",
				list.getString(R.string.question_lib_zylbjz_ression), list.getString(R.string.question_lib_zylbjz_rolve) }) {
			assertTrue(part, intro.contains(part));
		}
	}

	@Test
	public void listPagesOnUntilTheLastPage() throws Exception {
		long now = System.currentTimeMillis();
		// Twelve answered questions, each a day older than the one before, so page 1 holds
		// questions 0 to 9 and page 2 holds 10 and 11. Each gets an expert reply from user 501.
		for (int i = 0; i < 12; i++) {
			answer(question(5990, "问题" + i + "[]", now - i * DAY, 1), 501, 1, "回答" + i, now);
		}
		// Two rows that must stay out of the list: one open question, and one finished question
		// with only a parent's reply.
		question(5990, "还没回答的问题[]", now, 0);
		answer(question(5990, "只有家长回复的问题[]", now, 1), 510, 0, "补充", now);

		QuestionlistActivity list = openList(5990);
		ListView listView = list.findViewById(R.id.myListView);
		waitUntil(() -> count(listView) == 10);
		// onLoadMore fetches page 2: the list grows to 12 and ends with the oldest question.
		list.onLoadMore();
		waitUntil(() -> count(listView) == 12);
		assertEquals("问题11[]", ((QAcontentListEntity) listView.getAdapter().getItem(11)).getContent());

		// page 2 was the last: a later page is not appended
		for (int i = 12; i < 15; i++) {
			answer(question(5990, "问题" + i + "[]", now - i * DAY, 1), 501, 1, "回答" + i, now);
		}
		list.onLoadMore();
		// There is no new count to wait for when nothing should change, so a fixed sleep gives the
		// background request time before the looper is drained.
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		assertEquals(12, count(listView));
		// a refresh starts again at page 1
		list.onRefresh();
		waitUntil(() -> "问题0[]".equals(((QAcontentListEntity) listView.getAdapter().getItem(0)).getContent())
				&& count(listView) == 10);

		// a category without answered questions shows none
		QuestionlistActivity empty = openList(5991);
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(0, ((ListView) empty.findViewById(R.id.myListView)).getAdapter().getCount());
	}

	/**
	 * Opens a thread the way a list row does: aid is the content id as a String, and content is
	 * the raw txt with its bracketed picture list.
	 */
	private static QustionlibContentActivity openThread(JsonObject q) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QustionlibContentActivity.class);
		intent.putExtra("aid", q.get("content_id").getAsString());
		intent.putExtra("content", q.get("txt").getAsString());
		return start(QustionlibContentActivity.class, intent);
	}

	@Test
	public void threadShowsQuestionPicturesAndAnswers() {
		// Both picture URLs point at the test server. pic is also the whole text of the parent's
		// reply, which the thread then shows as a picture row.
		String pic = server.baseUrl() + "jzww/img/banner1.png";
		long now = System.currentTimeMillis();
		JsonObject q = question(5992, "孩子不肯睡午觉[" + pic + "," + server.baseUrl() + "jzww/img/banner2.png]", now, 1);
		answer(q, 502, 1, "午睡不必强求，安静休息半小时也可以。", now + 1000);
		answer(q, 510, 0, pic, now + 2000);

		QustionlibContentActivity thread = openThread(q);
		// The text view shows only the part before '[', and the image strip gets one child per URL
		// in the brackets.
		assertEquals("孩子不肯睡午觉", text(thread, R.id.contentTextView));
		assertEquals(2, ((LinearLayout) thread.findViewById(R.id.imageLin)).getChildCount());
		ListView answers = thread.findViewById(R.id.myListView);
		waitUntil(() -> count(answers) == 2);
		// warning stays hidden while a thread has replies; it appears for the unanswered question
		// below.
		assertEquals(View.GONE, thread.findViewById(R.id.warning).getVisibility());

		// first the expert's text answer (oldest first): long press copies it, the avatar opens the expert
		View expertRow = answers.getAdapter().getView(0, null, answers);
		// Long pressing the reply text copies it to the system clipboard and shows a toast.
		expertRow.findViewById(R.id.waitingAnswerTextView).performLongClick();
		assertEquals("文本已经复制到剪切板。", toast());
		ClipboardManager clip = (ClipboardManager) thread.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("午睡不必强求，安静休息半小时也可以。", clip.getPrimaryClip().getItemAt(0).getText().toString());
		expertRow.findViewById(R.id.userImageView).performClick();
		Intent expert = started(thread);
		assertEquals(ProfessorActivity.class.getName(), expert.getComponent().getClassName());
		assertEquals(502, ((User) expert.getSerializableExtra("expertInfo")).getUser_id());

		// J19: the parent's picture answer opens full screen
		View pictureRow = answers.getAdapter().getView(1, null, answers);
		// A reply whose text is a picture URL hides the text view and shows the image instead.
		// Clicking the image sends that URL as showPicUrl.
		assertEquals(View.GONE, pictureRow.findViewById(R.id.waitingAnswerTextView).getVisibility());
		pictureRow.findViewById(R.id.showPicImageView).performClick();
		Intent show = started(thread);
		assertEquals(pic, show.getStringExtra("showPicUrl"));
		ShowPictureActivity picture = start(ShowPictureActivity.class, show);
		assertTrue(screenText(picture).contains("查看图片"));
		assertTrue(picture.findViewById(R.id.showPicImageView).isShown());

		// mftwLin leads to the ask-a-question screen; tap checks which activity was started.
		tap(thread, R.id.mftwLin, PutQuestionsToActivity.class);

		// a question nobody answered yet
		QustionlibContentActivity unanswered = openThread(question(5992, "还没有回答[]", now, 1));
		waitUntil(() -> unanswered.findViewById(R.id.warning).getVisibility() == View.VISIBLE);
		assertTrue(screenText(unanswered).contains("暂无数据"));
	}

	@Test
	public void threadPagesOnInTheOrderOfItsFirstPage() {
		long now = System.currentTimeMillis();
		JsonObject q = question(5994, "孩子问题很多，一条一条来[]", now, 1);
		for (int i = 0; i < 25; i++) {
			// 25 replies that alternate between expert 502 and parent 510, one second apart, so
			// create_time order is the same as text order, 第1条 to 第25条.
			answer(q, i % 2 == 0 ? 502 : 510, i % 2 == 0 ? 1 : 0, "第" + (i + 1) + "条", now + i * 1000);
		}
		QustionlibContentActivity thread = openThread(q);
		ListView answers = thread.findViewById(R.id.myListView);
		// Twenty rows is the thread's page size; load more adds the remaining five.
		waitUntil(() -> count(answers) == 20);
		thread.onLoadMore();
		waitUntil(() -> count(answers) == 25);
		// The second page must follow the first in the same oldest-first order.
		for (int i = 0; i < 25; i++) {
			assertEquals("第" + (i + 1) + "条", ((ArcticalPlntity) answers.getAdapter().getItem(i)).getText());
		}
		// after a refresh the next page is shown again
		thread.onRefresh();
		waitUntil(() -> count(answers) == 20);
		thread.onLoadMore();
		waitUntil(() -> count(answers) == 25);
	}

	@Test
	public void contentParserSplitsTextAndPictures() {
		// getTextBeforeUrl returns the text before '[', and getUrls splits the bracket contents on
		// commas.
		assertEquals("文字", QuestionLibs.getTextBeforeUrl("文字[http://h/a.jpg,http://h/b.jpg]"));
		assertArrayEquals(new String[] { "http://h/a.jpg", "http://h/b.jpg" },
				QuestionLibs.getUrls("文字[http://h/a.jpg,http://h/b.jpg]"));
		assertEquals("文字", QuestionLibs.getTextBeforeUrl("文字[]"));
		// Empty brackets make getUrls return null, not an empty array.
		assertNull(QuestionLibs.getUrls("文字[]"));
		// Without a '[', getTextBeforeUrl returns the no-data text instead of the input.
		assertEquals("暂无数据", QuestionLibs.getTextBeforeUrl("没有括号"));
		assertEquals("暂无数据", QuestionLibs.getTextBeforeUrl(""));
		assertNull(QuestionLibs.getUrls(""));
	}

	@Test
	public void favouriteTogglesAndNeedsALogin() throws Exception {
		JsonObject q = question(5993, "收藏的问题[]", System.currentTimeMillis(), 1);
		QustionlibContentActivity thread = openThread(q);
		// While logged out, the favourite star only shows a login toast.
		assertEquals("请登录", toastOnClick(thread, R.id.favoriteLin));

		int uid = loginMember("13950000010").getUser_id();
		// The thread is reopened after logging in, before the star is used.
		thread = openThread(q);
		View star = thread.findViewById(R.id.favoriteLin);
		// The same star toggles: the first click adds a collects row for the user and the second
		// removes it.
		star.performClick();
		waitToast("收藏成功");
		assertEquals(1, where("collects", "mid", uid).size());
		star.performClick();
		waitToast("取消收藏成功");
		assertEquals(0, where("collects", "mid", uid).size());

		// a question that is gone, and a user the server doesn't know
		JsonObject gone = new JsonObject();
		// content_id -5 is not in the store, so the server answers with its question-not-found
		// error.
		gone.addProperty("content_id", -5);
		gone.addProperty("txt", "[]");
		openThread(gone).findViewById(R.id.favoriteLin).performClick();
		waitToast("问题ID为空或者问题不存在");
		User stranger = UserManager.getInstance().getCurrentUser();
		// The saved user's id is changed to -7, an id the server does not know, so the request
		// fails with the unknown-user error.
		stranger.setUser_id(-7);
		UserManager.getInstance().saveUser(stranger);
		openThread(q).findViewById(R.id.favoriteLin).performClick();
		waitToast("用户ID为空或者用户不存在");
	}
}
