/*
 * Covers asking, tracking, following up on and rating questions, driving the real activities under
 * Robolectric and reading and seeding the local server's store. photo and pick feed real PNG files
 * in through the activity-result path that the picture screen uses. question copies the stored row
 * 6002 to make history entries, and expertAnswers adds replies through pdserver.Questions. rows
 * and texts flatten each adapter row into its visible TextView texts, with '|' between rows, so
 * assertions check what a row displays. Every direct access to server.store here holds that
 * object's lock.
 */
package com.welrera.parenttodoctor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrera.pd.Entity.ArcticalEntity;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.Tools.PhotoPicker;
import com.welrera.pd.Tools.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import pdserver.Questions;

/** Asking a question (J20, J21), the question history (J22), following up (J23), reading and rating (J24, J25). */
public class QuestionsTest extends AppTest {

	/** A small real picture in the app's cache, as SelectPicPLActivity leaves one. */
	private static File photo(String name) throws Exception {
		// Writes a 40×30 RGB image as PNG into the cache dir; its bytes are later compared with
		// what the server serves back.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** What the picture screen hands back to the question screen. */
	private static void pick(PutQuestionsToActivity ask, File photo) {
		ask.findViewById(R.id.selectPicImageView).performClick();
		// The picture button starts SelectPicPLActivity for a result. The test does not run that
		// screen: it answers with RESULT_OK and the file path in picUrl.
		Intent started = shadowOf(ask).getNextStartedActivityForResult().intent;
		assertEquals(SelectPicPLActivity.class.getName(), started.getComponent().getClassName());
		shadowOf(ask).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("picUrl", photo.getPath()));
	}

	private static JsonObject lastQuestionOf(int userId) {
		// Takes the last row that where returns as the user's latest question; get(-1) throws when
		// the user has none.
		List<JsonObject> rows = where("contents", "user_id", userId);
		return rows.get(rows.size() - 1);
	}

	/** A question of the user put in the store, as if asked earlier. */
	private static int question(int userId, String text, int finish) {
		synchronized (server.store) {
			// Copies row 6002 so the new question has each column that row has, then overwrites
			// owner, text, state and counters. deepCopy leaves row 6002 itself unchanged.
			JsonObject row = server.store.find("contents", "content_id", 6002).deepCopy();
			row.addProperty("user_id", userId);
			row.addProperty("txt", text);
			row.addProperty("title", text);
			row.addProperty("is_finish", finish);
			row.addProperty("comments", 0);
			row.addProperty("sort_date", System.currentTimeMillis());
			// Returns the content_id of the inserted row.
			return server.store.insert("contents", "content_id", row).get("content_id").getAsInt();
		}
	}

	private static void expertAnswers(int contentId, String text, boolean finish) {
		synchronized (server.store) {
			// Replies as expert 600. With finish true the question counts as answered, and the
			// history tests then show it only in the answered list.
			Questions.answer(server.store, contentId, 600, text, finish);
		}
	}

	/** The texts of a list's rows, row by row, as the adapter draws them. */
	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		// Each row is built fresh with getView(i, null, list), so the text is what the adapter
		// draws for that position.
		for (int i = 0; i < count(list); i++) {
			texts(list.getAdapter().getView(i, null, list), out);
			out.append("|");
		}
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		// A hidden view and its whole subtree are skipped, so the text matches the screen.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// A space follows each text, which is why assertions search for strings such as '
			// 第1个问题 ' with spaces around them.
			out.append(((TextView) view).getText()).append(' ');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static ListView listIn(View parent) {
		return (ListView) parent.findViewById(R.id.myListView);
	}

	/**
	 * Taps the first row, checks which screen was started and returns the articleInfo extra it
	 * carried.
	 */
	private static ArcticalEntity openFirstRow(Activity host, ListView list, Class<?> screen) {
		tapItem(list, 0);
		Intent next = started(host);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return (ArcticalEntity) next.getSerializableExtra("articleInfo");
	}

	@Test
	public void askFreeQuestionWithVoiceAndPhotos() throws Exception {
		// While logged out, the send button only toasts and leads to the login screen.
		UserManager.getInstance().logout();
		PutQuestionsToActivity ask = start(PutQuestionsToActivity.class);
		assertEquals("登陆之后才可以发布提问", toastOnClick(ask, R.id.twBtn));
		assertEquals(LoginActivity.class.getName(), next(ask));

		int mid = loginMember("13960000101").getUser_id();
		ask = start(PutQuestionsToActivity.class);
		ask.findViewById(R.id.yunyinImageView).performClick();
		// the speech stand-in recognises nothing: the empty text gets the code's default
		assertEquals("", text(ask, R.id.editContent));
		File first = photo("q1");
		File second = photo("q2");
		pick(ask, first);
		pick(ask, second);
		// Two picked photos plus the add tile make three grid cells.
		assertEquals(3, count((GridView) ask.findViewById(R.id.noScrollgridview)));
		ask.findViewById(R.id.button_two).performClick();
		ask.viewpager.setCurrentItem(19); // the last age page
		// The age pager is moved to its last page and then to page 6; child_age 7 below shows the
		// stored age comes from the final position.
		ask.viewpager.setCurrentItem(6);
		ask.findViewById(R.id.twBtn).performClick();
		waitToast("恭喜你，发布问题成功！");
		// After a successful post the screen opens the history and finishes itself.
		assertEquals(MyQuHistroyActivity.class.getName(), next(ask));
		assertTrue(ask.isFinishing());

		// the multipart body: its fields, and each photo part with its bytes
		JsonObject row = lastQuestionOf(mid);
		assertEquals("0", row.get("wenwen_sex").getAsString());
		assertEquals(7, row.get("child_age").getAsInt());
		assertEquals(0, row.get("is_finish").getAsInt());
		assertEquals(5, find("users", "user_id", mid).get("scores").getAsInt());
		String txt = row.get("txt").getAsString();
		// No text was typed, so txt starts with the default description, followed by the uploaded
		// picture URLs on the local server.
		assertTrue(txt, txt.startsWith("还未描述症状哦~~[http://127.0.0.1:"));
		// The text between the first '[' and the last character, split on commas, gives one URL
		// per photo.
		String[] urls = txt.substring(txt.indexOf('[') + 1, txt.length() - 1).split(",");
		assertEquals(2, urls.length);
		File[] sent = { first, second };
		for (int i = 0; i < 2; i++) {
			// Each URL must serve exactly the bytes of the file sent, in the order the files were
			// picked.
			assertArrayEquals(Files.readAllBytes(sent[i].toPath()), fetch(urls[i]));
			synchronized (server.store) {
				JsonObject image = server.store.where("wenwen_images", "content_id", row.get("content_id").getAsInt()).get(i);
				// The i-th wenwen_images row of the question holds the i-th file's name.
				assertEquals(sent[i].getName(), image.get("filename").getAsString());
				assertEquals("image/jpeg", image.get("type").getAsString());
			}
		}
	}

	@Test
	public void ninePhotosAtMostAndATapOffersToDeleteOne() throws Exception {
		loginMember("13960000102");
		PutQuestionsToActivity ask = start(PutQuestionsToActivity.class);
		File photo = photo("nine");
		// Ten picks of one file: the tenth is not added, so both the static selectedImages and the
		// screen's picPaths stop at nine.
		for (int i = 0; i < 10; i++) {
			pick(ask, photo);
		}
		GridView grid = ask.findViewById(R.id.noScrollgridview);
		assertEquals(9, PhotoPicker.selectedImages.size());
		assertEquals(9, ask.picPaths.size());
		assertEquals(9, count(grid)); // no add tile beside nine photos

		// A click at position 2 with a null view still runs the grid's item listener, which asks
		// before deleting.
		grid.performItemClick(null, 2, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除这张照片吗", shadowOf(dialog).getMessage().toString());
		// The negative button keeps all nine photos.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(9, ask.picPaths.size());
		grid.performItemClick(null, 2, 0);
		// Confirming removes the photo from both lists; with eight photos the add tile comes back,
		// so the grid again has nine cells.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(8, PhotoPicker.selectedImages.size());
		assertEquals(8, ask.picPaths.size());
		assertEquals(9, count(grid)); // the add tile is back
	}

	@Test
	public void sayWhoTheQuestionIsFor() throws Exception {
		int mid = loginMember("13960000103").getUser_id();
		PutQuestionsToActivity ask = start(PutQuestionsToActivity.class);
		// requestAnswerRel starts WhoQuestionActivity for a result; the test runs that screen
		// itself and hands its result back.
		ask.findViewById(R.id.requestAnswerRel).performClick();
		Intent toWho = shadowOf(ask).getNextStartedActivityForResult().intent;
		WhoQuestionActivity who = start(WhoQuestionActivity.class, toWho);
		View save = who.findViewById(R.id.savemypersonalButton);
		// Save checks the name, then the birthday, then the sex, and toasts about the first one
		// missing.
		save.performClick();
		assertEquals("名字不能为空", toast());
		type(who, R.id.userNameEditTextView, "小红");
		save.performClick();
		assertEquals("生日不能为空", toast());
		who.findViewById(R.id.chooseBirthDay).performClick();
		// Accepting the date dialog's default fills birthDayTextView as year-month-day.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		String birthday = who.birthDayTextView.getText().toString();
		assertTrue(birthday, birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
		save.performClick();
		assertEquals("性别不能为空", toast());
		who.findViewById(R.id.radioGirl).performClick();
		save.performClick();
		assertTrue(who.isFinishing());

		// The who screen's result code and Intent are delivered to the ask screen as its activity
		// result.
		shadowOf(ask).receiveResult(toWho, shadowOf(who).getResultCode(), shadowOf(who).getResultIntent());
		type(ask, R.id.editContent, "女儿不爱吃饭");
		ask.findViewById(R.id.twBtn).performClick();
		waitToast("恭喜你，发布问题成功！");
		JsonObject row = lastQuestionOf(mid);
		// Typed text with no photos is stored with empty brackets.
		assertEquals("女儿不爱吃饭[]", row.get("txt").getAsString());
		assertEquals("小红", row.get("wenwen_name").getAsString());
		assertEquals(birthday, row.get("wenwen_birthday").getAsString());
	}

	@Test
	public void questionHistoryOpenAndAnsweredInTabFourAndHistoryScreen() throws Exception {
		// the seed's parent: 6000 open with an unread answer, 6002 open, 6001 answered
		loginMember("13960000601");
		MainTabActivity main = start(MainTabActivity.class);
		main.findViewById(R.id.radioButton4).performClick();
		// The history fragment and its list exist only once the tab has been built, so each is
		// checked for null before counting.
		waitUntil(() -> main.findViewById(R.id.myQH) != null && listIn(main.findViewById(R.id.myQH)) != null
				&& count(listIn(main.findViewById(R.id.myQH))) == 2);
		View tab = main.findViewById(R.id.myQH);
		String[] open = rows(listIn(tab)).split("\\|");
		assertTrue(open[0], open[0].startsWith("小明妈妈 孩子最近不愿意去学校，说同学不理他。 2024-01-0"));
		// Only the second open row shows the unread count 1, placed between the name and the
		// question text.
		assertTrue(open[1], open[1].startsWith("小明妈妈 1 孩子写作业总是拖到很晚，怎么督促比较好？ 2024-01-0"));
		// radio1 switches the same tab to the answered questions.
		main.findViewById(R.id.radio1).performClick();
		waitUntil(() -> rows(listIn(tab)).startsWith("小明妈妈 八岁的孩子晚上不肯一个人睡，该怎么办？"));
		assertEquals(1, count(listIn(tab)));

		MyQuHistroyActivity history = start(MyQuHistroyActivity.class);
		assertTrue(screenText(history).contains("问问历史"));
		// The standalone history screen shows the same lists; its answered list lives in the
		// fragment tagged resovledQFragment.
		ListView openList = listIn(history.findViewById(R.id.myQH));
		waitUntil(() -> count(openList) == 2);
		history.findViewById(R.id.radio1).performClick();
		waitUntil(() -> history.getSupportFragmentManager().findFragmentByTag("resovledQFragment") != null
				&& count(listIn(history.getSupportFragmentManager().findFragmentByTag("resovledQFragment")
						.getView())) == 1);
	}

	@Test
	public void recreatedHistoryStillSwitchesLists() throws Exception {
		loginMember("13960000105");
		ActivityController<MyQuHistroyActivity> controller = Robolectric.buildActivity(MyQuHistroyActivity.class).setup();
		// recreate rebuilds the activity and its fragments. radio1 must then still hide the open
		// fragment and show the answered one, found by their tags.
		controller.recreate();
		MyQuHistroyActivity history = controller.get();
		history.findViewById(R.id.radio1).performClick();
		ShadowLooper.idleMainLooper();
		FragmentManager fragments = history.getSupportFragmentManager();
		assertTrue(fragments.findFragmentByTag("notResovledQFragment").isHidden());
		assertFalse(fragments.findFragmentByTag("resovledQFragment").isHidden());
	}

	@Test
	public void historyPagesTenAtATimeAndKeepsOpenAndAnsweredApart() throws Exception {
		int mid = loginMember("13960000104").getUser_id();
		// Twelve open questions and one closed by an expert reply; only the twelve belong in the
		// open list.
		for (int i = 1; i <= 12; i++) {
			question(mid, "第" + i + "个问题[]", 0);
		}
		expertAnswers(question(mid, "已解决的问题[]", 0), "答复", true);
		MyQuHistroyActivity history = start(MyQuHistroyActivity.class);
		ListView list = listIn(history.findViewById(R.id.myQH));
		// Page one holds ten rows, newest first.
		waitUntil(() -> count(list) == 10);
		assertFalse(rows(list).contains("已解决"));
		// The open-questions fragment is a PullRefreshListener, so paging is driven on it
		// directly.
		PullRefreshListener pull = (PullRefreshListener) history.getSupportFragmentManager()
				.findFragmentByTag("notResovledQFragment");
		pull.onLoadMore();
		waitUntil(() -> count(list) == 12);
		// The twelfth row is the oldest question, 第1个问题.
		assertTrue(rows(list).split("\\|")[11].contains(" 第1个问题 "));
		pull.onLoadMore(); // an empty third page adds nothing
		// Refresh goes back to page one, with the newest question first.
		pull.onRefresh();
		waitUntil(() -> count(list) == 10);
		assertTrue(rows(list).split("\\|")[0].contains(" 第12个问题 "));
	}

	@Test
	public void historyEmptyAtFirstShowsTheQuestionsALoadMoreBrings() throws Exception {
		int mid = loginMember("13960000107").getUser_id();
		MyQuHistroyActivity history = start(MyQuHistroyActivity.class);
		// With no questions, the open list toasts the no-data text.
		waitToast("暂无数据");
		// The toast count before switching tabs, so that the answered list's own empty toast can
		// be waited for.
		int shown = ShadowToast.shownToastCount();
		history.findViewById(R.id.radio1).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
		// Eleven open and eleven answered questions are added after both lists have loaded empty.
		for (int i = 1; i <= 11; i++) {
			question(mid, "第" + i + "个问题[]", 0);
			expertAnswers(question(mid, "第" + i + "个已解决的问题[]", 0), "答复", true);
		}
		for (String tag : new String[] { "notResovledQFragment", "resovledQFragment" }) {
			android.support.v4.app.Fragment tab = history.getSupportFragmentManager().findFragmentByTag(tag);
			((PullRefreshListener) tab).onLoadMore();
			waitUntil(() -> count(listIn(tab.getView())) == 1);
		}
	}

	@Test
	public void answeredTabStaysOpenWithoutTheNetwork() throws Exception {
		loginMember("13960000108");
		// Offline, the answered tab is opened and all background work is run to its end; its list
		// must still exist, with zero rows.
		offline(() -> {
			MyQuHistroyActivity history = start(MyQuHistroyActivity.class);
			history.findViewById(R.id.radio1).performClick();
			ShadowLooper.idleMainLooper();
			finishBackgroundWork();
			assertEquals(0, count(listIn(history.getSupportFragmentManager().findFragmentByTag("resovledQFragment").getView())));
		});
	}

	@Test
	public void followUpOnAnOpenQuestion() throws Exception {
		int mid = loginMember("13960000105").getUser_id();
		// An open question with one picture URL. The expert reply uses finish false, which keeps
		// the question open and shows ' 1 ' in its row.
		int id = question(mid, "孩子咬指甲怎么办[http://127.0.0.1/pic/a.jpg]", 0);
		expertAnswers(id, "先观察孩子在什么时候咬指甲。", false);
		MyQuHistroyActivity history = start(MyQuHistroyActivity.class);
		ListView list = listIn(history.findViewById(R.id.myQH));
		waitUntil(() -> count(list) == 1);
		assertTrue(rows(list).startsWith("13960000105 1 孩子咬指甲怎么办 "));
		// The row starts the detail screen for a result, and the history reads that result when
		// the detail finishes.
		tapItem(list, 0);
		Intent toDetail = shadowOf(history).getNextStartedActivityForResult().intent;
		MyUserAnswer_Detail_Activity detail = start(MyUserAnswer_Detail_Activity.class, toDetail);
		ListView thread = detail.findViewById(R.id.myListView);
		waitUntil(() -> count(thread) == 1);
		assertTrue(rows(thread).contains("先观察孩子在什么时候咬指甲。"));

		// The question's picture opens full screen with its URL.
		Intent picture = tap(detail, R.id.showPicImageView, ShowPictureActivity.class);
		assertEquals("http://127.0.0.1/pic/a.jpg", picture.getStringExtra("showPicUrl"));

		// An empty follow-up is refused with a toast.
		assertEquals("请输入追问内容", toastOnClick(detail, R.id.sendBtn));
		detail.inputEdit.setText("晚上睡觉时咬得最多");
		detail.findViewById(R.id.sendBtn).performClick();
		// Sending adds a row to the thread, and the follow-up text is the first row.
		waitUntil(() -> "发送成功".equals(toast()) && count(thread) == 2);
		assertTrue(rows(thread), rows(thread).trim().startsWith("晚上睡觉时咬得最多"));

		detail.finish();
		// Handing the detail's result back to the history clears the unread count in the row.
		shadowOf(history).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertTrue(rows(list).startsWith("13960000105 孩子咬指甲怎么办 ")); // the unread mark is cleared
		// The server now counts two comments for the question.
		assertEquals(2, find("contents", "content_id", id).get("comments").getAsInt());
		assertEquals(0, find("contents", "content_id", id).get("unReadj").getAsInt()); // and on the server
	}

	@Test
	public void readAnAnsweredQuestion() throws Exception {
		loginMember("13960000601");
		MyQuHistroyActivity history = start(MyQuHistroyActivity.class);
		history.findViewById(R.id.radio1).performClick();
		waitUntil(() -> history.getSupportFragmentManager().findFragmentByTag("resovledQFragment") != null
				&& count(listIn(history.getSupportFragmentManager().findFragmentByTag("resovledQFragment")
						.getView())) == 1);
		ListView list = listIn(history.getSupportFragmentManager().findFragmentByTag("resovledQFragment").getView());
		// The answered row opens the finished-question screen with the question as articleInfo,
		// which is passed on to a new start of that screen.
		ArcticalEntity answered = openFirstRow(history, list, MyUserAnswer_Detail_FinishActivity.class);
		MyUserAnswer_Detail_FinishActivity detail = start(MyUserAnswer_Detail_FinishActivity.class,
				new Intent().putExtra("articleInfo", answered));
		ListView thread = detail.findViewById(R.id.myListView);
		// The answered question 6001 has three thread entries.
		waitUntil(() -> count(thread) == 3);
		String text = screenText(detail);
		assertTrue(text, text.contains("八岁的孩子晚上不肯一个人睡，该怎么办？"));
		assertTrue(rows(thread).contains("可以，一周后改成坐在床边"));
		// The rate button carries the same question, 6001, to DoctorCommentActivity.
		Intent rate = tap(detail, R.id.commentExpertBtn, DoctorCommentActivity.class);
		assertEquals(6001, ((ArcticalEntity) rate.getSerializableExtra("articleInfo")).getContent_id());
	}

	@Test
	public void rateTheExpertOnceOnly() throws Exception {
		int mid = loginMember("13960000106").getUser_id();
		int id = question(mid, "孩子怕黑[]", 0);
		expertAnswers(id, "开一盏小夜灯。", true);
		// An ArcticalEntity holding only content_id and locking_people "600" is what the rating
		// screen uses to show the answering expert.
		ArcticalEntity answered = new ArcticalEntity();
		answered.setContent_id(id);
		answered.setLocking_people("600");
		Intent intent = new Intent().putExtra("articleInfo", answered);
		DoctorCommentActivity rate = start(DoctorCommentActivity.class, intent);
		waitUntil(() -> screenText(rate).contains("王老师"));
		// The satisfied choice is stored as level 1, with the expert's id as mid and the typed
		// text as body.
		rate.findViewById(R.id.yesSatisLin).performClick();
		type(rate, R.id.commentContentEditText, "很有帮助");
		rate.findViewById(R.id.twBtn).performClick();
		waitToast("评论成功");
		assertTrue(rate.isFinishing());
		synchronized (server.store) {
			JsonObject review = server.store.find("reviews", "content_id", id);
			assertEquals(1, review.get("level").getAsInt());
			assertEquals(600, review.get("mid").getAsInt());
			assertEquals("很有帮助", review.get("body").getAsString());
		}

		// A second rating of the same question is refused and the screen stays open.
		DoctorCommentActivity again = start(DoctorCommentActivity.class, intent);
		again.findViewById(R.id.twBtn).performClick();
		waitToast("您已经评价，不能再次评价");
		assertFalse(again.isFinishing());
	}
}
