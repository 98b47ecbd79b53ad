/*
 * Robolectric tests for the settings screen and what it opens: dialing customer service, clearing
 * the image cache, checking for and downloading an update, reading system messages, sending
 * feedback, and the about and contact pages. Update and message tests add rows to the test
 * server's store so the server reports a newer version or a new message. Version rows are removed
 * again under the store's lock in finally blocks, so later tests still see V1.0 as current.
 */
package com.welrera.parenttodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.pd.Tools.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Settings and help: customer service, the cache, the update, messages, feedback, the static pages. */
public class SettingsTest extends AppTest {

	private static SettingActivity settings() {
		return start(SettingActivity.class);
	}

	@Test
	public void customerServiceDialsTheNumber() {
		// The button opens the dialer with the number filled in rather than placing the call.
		AskCustomerServiceActivity ask = start(AskCustomerServiceActivity.class);
		ask.findViewById(R.id.callCellAsk).performClick();
		Intent dial = started(ask);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5550101234", dial.getDataString());
	}

	@Test
	public void clearCacheEmptiesMemoryAndDisk() throws Exception {
		SettingActivity settings = settings();
		ImageLoader loader = ImageLoader.getInstance();
		// Puts a two-byte entry in Universal Image Loader's disk cache under a URL key so clearing
		// has something to delete.
		loader.getDiskCache().save("http://127.0.0.1/a.png", new ByteArrayInputStream(new byte[] { 1, 2 }), null);
		assertTrue(loader.getDiskCache().get("http://127.0.0.1/a.png").exists());
		settings.findViewById(R.id.clearCache).performClick();
		assertFalse(loader.getDiskCache().get("http://127.0.0.1/a.png").exists());
		// Clearing empties the memory cache as well, leaving no keys.
		assertTrue(loader.getMemoryCache().keys().isEmpty());
		assertEquals("恭喜您，缓存成功清理", toast());
	}

	/**
	 * With no newer row the check reports up to date; a 1.1 row brings up the upgrade dialog,
	 * whose accept button downloads the APK and offers to install it, and a 1.2 row whose file is
	 * absent ends in a download-failed toast.
	 */
	@Test
	public void updateCheckSameNewerAndFailedDownload() {
		SettingActivity settings = settings();
		assertTrue(screenText(settings).contains("当前版本V1.0"));
		settings.findViewById(R.id.versionUpdate).performClick();
		waitUntil(() -> ShadowToast.showedToast("已经是最新版本"));

		JsonObject newer = version("1.1", "修正了若干问题", "jzww/download/app.apk?version=1.1");
		// Starts null so the finally can still run if the test fails before the second row is
		// added.
		JsonObject broken = null;
		try {
			// Storage is marked mounted because the download writes updata.apk to external
			// storage.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			settings.findViewById(R.id.versionUpdate).performClick();
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("版本升级", shadowOf(dialog).getTitle());
			assertEquals("修正了若干问题", shadowOf(dialog).getMessage());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			// After accepting, the latest dialog is the download progress dialog; its maximum is
			// in kilobytes, so a file of length L gives L/1024, e.g. 49152 bytes gives 48.
			ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
			waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
			Intent install = started(settings);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			File apk = new File(install.getData().getPath());
			assertEquals(new File(Environment.getExternalStorageDirectory(), "updata.apk"), apk);
			assertTrue(apk.length() > 40960);
			assertEquals(apk.length() / 1024, progress.getMax());
			waitUntil(() -> progress.getProgress() == progress.getMax());

			broken = version("1.2", "新版本", "jzww/download/missing.apk");
			settings.findViewById(R.id.versionUpdate).performClick();
			// Waiting until the latest dialog is no longer the progress one makes sure the new
			// upgrade dialog is the one accepted.
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != progress);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitUntil(() -> ShadowToast.showedToast("下载新版本失败"));
		} finally {
			// Rows come out under the store's lock, as every edit of the store in these tests is
			// made.
			synchronized (server.store) {
				server.store.table("app_versions").remove(newer);
				server.store.table("app_versions").remove(broken);
			}
		}
	}

	@Test
	public void updateCheckWhoseReplyHasNoVersionReportsACheckError() {
		JsonObject row = version("1.3", "新版本", "jzww/download/app.apk?version=1.3");
		try {
			synchronized (server.store) {
				// Removing version after the insert makes the reply for the newest row lack it,
				// which the screen reports as a check error.
				row.remove("version");
			}
			settings().findViewById(R.id.versionUpdate).performClick();
			waitUntil(() -> ShadowToast.showedToast("检测新版本出错"));
		} finally {
			synchronized (server.store) {
				server.store.table("app_versions").remove(row);
			}
		}
	}

	/**
	 * Adds an app_versions row the update check can return; size is 48*1024 = 49152, and the
	 * inserted row is returned so the caller can remove that same object later.
	 */
	private static JsonObject version(String version, String desc, String url) {
		JsonObject row = new JsonObject();
		row.addProperty("version", version);
		row.addProperty("desc", desc);
		row.addProperty("url", url);
		row.addProperty("size", 48 * 1024);
		return insert("app_versions", "id", row);
	}

	/**
	 * The unread dot shows while seed messages are unread; backing out of the list returns
	 * RESULT_OK, which hides the dot and stores the totalCount passed on opening as the read
	 * count, and a new message for the member brings the dot back.
	 */
	@Test
	public void systemMessagesDotListAndReadCount() throws Exception {
		int userId = loginMember("13911000001").getUser_id();
		SettingActivity settings = settings();
		View dot = settings.findViewById(R.id.unReadCountTextView);
		waitUntil(() -> dot.getVisibility() == View.VISIBLE);

		Intent open = tap(settings, R.id.messageRel, MySysMessageActivity.class);
		MySysMessageActivity messages = start(MySysMessageActivity.class, open);
		String text = screenText(messages);
		assertTrue(text, text.contains("系统消息") && text.contains("心理测试上线") && text.contains("欢迎使用家长问问"));
		assertTrue(text.indexOf("心理测试上线") < text.indexOf("欢迎使用家长问问"));
		// Formatting the fixed timestamp in the JVM's default zone, with the pattern the list is
		// expected to use, keeps the check true in any zone.
		assertTrue(text.contains(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1422748800000L))));
		// Back is sent as a key press through onKeyDown, the path that sets the result.
		messages.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(messages).getResultCode());
		// Robolectric does not deliver results between screens, so the result is handed to the
		// settings screen by hand.
		shadowOf(settings).receiveResult(open, Activity.RESULT_OK, shadowOf(messages).getResultIntent());
		assertEquals(View.GONE, dot.getVisibility());
		assertEquals(open.getStringExtra("totalCount"), UserManager.getInstance().getReadMessageCount());

		JsonObject mine = new JsonObject();
		mine.addProperty("userId", userId);
		mine.addProperty("msgTitle", "您的提问已有回答");
		mine.addProperty("msgContent", "专家回答了您的问题。");
		mine.addProperty("sendTime", System.currentTimeMillis());
		insert("messages", "id", mine);
		SettingActivity again = settings();
		View dot2 = again.findViewById(R.id.unReadCountTextView);
		waitUntil(() -> dot2.getVisibility() == View.VISIBLE);
		again.findViewById(R.id.messageRel).performClick();
		// The tap passes the fetched messages as JSON text in messageJson, which now includes the
		// new one.
		assertTrue(started(again).getStringExtra("messageJson").contains("您的提问已有回答"));
	}

	/**
	 * Empty feedback is refused with a toast; real text is kept as one guestbook row and the
	 * screen closes with a thank-you toast.
	 */
	@Test
	public void feedbackNeedsTextAndIsKept() {
		SettingActivity settings = settings();
		tap(settings, R.id.feedbackRel, FeedBackActivity.class);
		FeedBackActivity feedback = start(FeedBackActivity.class);
		assertEquals("输入内容不能为空", toastOnClick(feedback, R.id.submitFeedBackTextView));
		type(feedback, R.id.feedbackContentEditText, "希望增加更多测评");
		feedback.findViewById(R.id.submitFeedBackTextView).performClick();
		// The screen finishes only after the server replies, so the test waits for that.
		waitUntil(feedback::isFinishing);
		assertTrue(ShadowToast.showedToast("我们已经收到您的反馈意见，感谢您提出的宝贵意见，我们会做的更好"));
		assertEquals(1, where("guestbook", "content", "希望增加更多测评").size());
	}

	/**
	 * Both rows only record their intents; each screen is then started from its intent and checked
	 * for its title, and the contact page also for the service number.
	 */
	@Test
	public void aboutUsAndContactUs() {
		SettingActivity settings = settings();
		settings.findViewById(R.id.aboutUsRel).performClick();
		Intent about = started(settings);
		settings.findViewById(R.id.contactUsRel).performClick();
		Intent contact = started(settings);
		assertTrue(screenText(start(AboutUsActivity.class, about)).contains("关于我们"));
		String text = screenText(start(ContactUsActivity.class, contact));
		assertTrue(text.contains("联系我们") && text.contains("5550101234"));
	}
}
