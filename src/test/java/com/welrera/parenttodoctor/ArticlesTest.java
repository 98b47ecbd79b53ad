/*
 * Drives the app's reading screens end to end against the test server: channel tabs and their
 * paged article lists, an article's page, comments, favourite and share counts, the user's
 * favourites, and the parent-circle posts with their comments and new posts. Each test seeds or
 * changes rows in the shared `server.store` inside `synchronized` blocks, starts a screen, and
 * waits until background loads show up in its views. It then checks both the screen and the stored
 * rows. Tests that change seed rows every other test reads put them back in a `finally` block.
 * Pages are ten rows, so a second page after twelve rows holds two.
 */
package com.welrera.parenttodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrera.parenttodoctor.wxapi.ShareActivity;
import com.welrera.parenttodoctor.wxapi.WXEntryActivity;
import com.welrera.pd.Entity.ArcticalPlntity;
import com.welrera.pd.Entity.ParentCircle_item_Entity;
import com.welrera.pd.Entity.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

/** Reading channels and articles, comments, favourites, sharing and the parent circle (issue 7). */
public class ArticlesTest extends AppTest {

	/**
	 * Reads the seed's `contents` row with the given `content_id` through the base class's lookup,
	 * so assertions see counts the server has written, such as `collectionNum` or `sharenum`.
	 */
	private static JsonObject content(int id) {
		return find("contents", "content_id", id);
	}

	/**
	 * Starts the article screen the way the app does, with the id passed as the string extra
	 * `aid`. It returns only once the web view has been asked to load a page, which shows the
	 * screen's first request has come back.
	 */
	private static Arctrcticalivity openArticle(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Arctrcticalivity.class).putExtra("aid", id + "");
		Arctrcticalivity article = start(Arctrcticalivity.class, intent);
		WebView web = article.findViewById(R.id.myWebView);
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		return article;
	}

	/**
	 * Channels come in priority order as tabs. The first tab's list takes a page of ten, a
	 * load-more adds the last two, and a third load adds nothing, so the count stays at 12.
	 * Tapping the first row passes its id and title on.
	 */
	@Test
	public void readingChannelsListArticlesByPageAndOpenOne() {
		GrowingSCActivity growing = start(GrowingSCActivity.class);
		ViewPager pager = growing.findViewById(R.id.showViewPagers);
		waitUntil(() -> pager.getAdapter() != null);
		assertTrue(screenText(growing).contains("学习习惯\n情绪管理\n亲子沟通\n"));
		// `FragmentPagerAdapter` tags each page's fragment "android:switcher:<pager
		// id>:<position>", so position 0 here is the first channel.
		Fragment first = growing.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.showViewPagers + ":0");
		ListView list = first.getView().findViewById(R.id.myListView);
		waitUntil(() -> count(list) == 10);
		((com.welrera.pd.MyView.PullRefreshListener) first).onLoadMore();
		waitUntil(() -> count(list) == 12);
		((com.welrera.pd.MyView.PullRefreshListener) first).onLoadMore();
		finishBackgroundWork();
		assertEquals(12, count(list));
		tapItem(list, 0);
		Intent open = started(growing);
		assertEquals(Arctrcticalivity.class.getName(), open.getComponent().getClassName());
		assertEquals("7000", open.getStringExtra("aid"));
		assertEquals("作业拖拉怎么办", open.getStringExtra("title"));

		// tab 2 of the main screen holds the same reading
		MainTabActivity tabs = start(MainTabActivity.class);
		tabs.findViewById(R.id.radioButton2).performClick();
		waitUntil(() -> screenText(tabs).contains("推荐阅读\n发布动态\n学习习惯\n情绪管理\n亲子沟通\n"));
	}

	/**
	 * After `recreate()` the old fragment is gone, so the fragment is looked up again on the new
	 * activity; its list must fill again to a full first page.
	 */
	@Test
	public void channelListsComeBackWhenTheSystemRecreatesTheScreen() {
		ActivityController<GrowingSCActivity> controller = Robolectric.buildActivity(GrowingSCActivity.class).setup();
		ViewPager pager = controller.get().findViewById(R.id.showViewPagers);
		waitUntil(() -> pager.getAdapter() != null);
		controller.recreate();
		Fragment first = controller.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.showViewPagers + ":0");
		waitUntil(() -> count((ListView) first.getView().findViewById(R.id.myListView)) == 10);
	}

	/**
	 * A fourth channel is made by copying channel 7003 under a new name and a priority of 9, so
	 * the pager holds four tabs and the new one sits at position 3. It has no articles, so its
	 * warning shows. Eleven articles are then added to it and a load-more asks for page 2. That
	 * page starts at offset 10, so it holds the one article left over: 11 - 10 = 1.
	 */
	@Test
	public void aChannelEmptyAtFirstShowsTheArticlesALoadMoreBrings() {
		JsonObject channel;
		synchronized (server.store) {
			// `deepCopy` keeps the seed's channel 7003 unchanged; only the copy gets the new name
			// and priority.
			channel = server.store.find("channels", "channel_id", 7003).deepCopy();
			channel.addProperty("channel_name", "睡眠");
			channel.addProperty("priority", 9);
			server.store.insert("channels", "channel_id", channel);
		}
		// Collects every inserted article so the `finally` block can remove exactly these rows,
		// even if an assertion fails partway.
		Set<JsonObject> articles = new HashSet<>();
		try {
			GrowingSCActivity growing = start(GrowingSCActivity.class);
			ViewPager pager = growing.findViewById(R.id.showViewPagers);
			waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
			pager.setCurrentItem(3);
			waitUntil(() -> growing.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.showViewPagers + ":3") != null);
			Fragment sleep = growing.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.showViewPagers + ":3");
			// The empty channel's warning must be visible before the articles are inserted;
			// otherwise the first page might already include them.
			waitUntil(() -> sleep.getView().findViewById(R.id.warning).getVisibility() == View.VISIBLE);
			synchronized (server.store) {
				for (int i = 0; i < 11; i++) {
					// Each article is a copy of 7012 moved into the new channel, so all eleven are
					// identical apart from their ids.
					JsonObject article = content(7012).deepCopy();
					article.add("channel_id", channel.get("channel_id"));
					articles.add(server.store.insert("contents", "content_id", article));
				}
			}
			((com.welrera.pd.MyView.PullRefreshListener) sleep).onLoadMore();
			ListView list = sleep.getView().findViewById(R.id.myListView);
			waitUntil(() -> count(list) == 1);
		} finally {
			// Restores the store for the other tests whether or not the test passed.
			synchronized (server.store) {
				server.store.table("channels").remove(channel);
				server.store.table("contents").removeAll(articles);
			}
		}
	}

	/**
	 * With the top channel's `parent_id` set to 0, the screen has no channels to show and leaves
	 * the pager without an adapter.
	 */
	@Test
	public void readingWithNoChannelsShowsNoTabs() {
		// `find` hands back the stored row itself, so the change below is seen by the server. It
		// is made under the store lock and undone in `finally`.
		JsonObject top = find("channels", "channel_id", 7000);
		synchronized (server.store) {
			top.addProperty("parent_id", 0); // no top channel left
		}
		try {
			GrowingSCActivity growing = start(GrowingSCActivity.class);
			// Both background work and the main looper are drained so a late adapter would have
			// been set before the null check.
			finishBackgroundWork();
			ShadowLooper.idleMainLooper();
			assertNull(((ViewPager) growing.findViewById(R.id.showViewPagers)).getAdapter());
		} finally {
			synchronized (server.store) {
				top.remove("parent_id");
			}
		}
	}

	/**
	 * The article page and its counts load first. The five latest comments are fetched only when
	 * the page reports 100% progress, newest first, and "more" opens the full comment list. An
	 * unknown id shows the system-error toast.
	 */
	@Test
	public void articleLoadsItsPageAndCountsThenTheFiveLatestComments() throws Exception {
		Arctrcticalivity article = openArticle(7000);
		assertEquals("评论数：12", text(article, R.id.commentCountTextView));
		assertEquals("0", text(article, R.id.shareCountTextView));
		WebView web = article.findViewById(R.id.myWebView);
		String url = shadowOf(web).getLastLoadedUrl();
		// Fetches the loaded page from the server itself to check its body. The URL is put in the
		// assertion message so a failure shows what was loaded.
		String page = new String(fetch(url), StandardCharsets.UTF_8);
		assertTrue(url + page, page.contains("<h1>作业拖拉怎么办</h1>"));
		LinearLayout rows = article.findViewById(R.id.articlPlLin);
		// No comment rows yet: they wait for the page to finish loading.
		assertEquals(0, rows.getChildCount());

		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		waitUntil(() -> rows.getChildCount() == 5);
		assertEquals(View.VISIBLE, article.findViewById(R.id.loadingmore).getVisibility());
		assertEquals("阿明爸爸", ((TextView) rows.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
		assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.textView2)).getText().toString().startsWith("第12条"));
		// a link in the page opens in place; the comments are not fetched again
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "#end"));
		assertEquals(url + "#end", shadowOf(web).getLastLoadedUrl());
		// The in-page link fires a second 100% progress. The row count staying at 5 shows that
		// progress event does not add a second batch of comments.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		finishBackgroundWork();
		assertEquals(5, rows.getChildCount());

		Intent more = tap(article, R.id.loadingmore, ArcticalPlActivity.class);
		assertEquals("7000", more.getStringExtra("aid"));

		// Built directly rather than through `start`, since no page is loaded for this id and
		// `openArticle`'s wait would never end.
		Robolectric.buildActivity(Arctrcticalivity.class,
				new Intent().putExtra("aid", "999999")).setup();
		waitToast("系统异常");
	}

	/**
	 * A logged-out user is told to log in. A logged-in user with an empty box is refused. A sent
	 * comment clears the box, is stored with the user's id, raises the count to 1 on reopening,
	 * and earns one reading point.
	 */
	@Test
	public void commentOnAnArticle() throws Exception {
		Arctrcticalivity article = openArticle(7001);
		type(article, R.id.writeSomething, "很实用");
		// The text is typed first, so the login prompt comes before any content check.
		assertEquals("请登录", toastOnClick(article, R.id.button));

		User me = loginMember("13970000001");
		article = openArticle(7001);
		EditText box = article.findViewById(R.id.writeSomething);
		assertEquals("评论内容不能为空", toastOnClick(article, R.id.button));
		box.setText("很实用");
		article.findViewById(R.id.button).performClick();
		waitToast("评论成功");
		assertEquals("", box.getText().toString());
		synchronized (server.store) {
			JsonObject row = server.store.find("comments", "content_id", 7001);
			assertEquals("很实用", row.get("text").getAsString());
			assertEquals(me.getUser_id(), row.get("comment_user_id").getAsInt());
		}
		// Reopened so the count comes from a fresh load rather than the screen that posted the
		// comment.
		article = openArticle(7001);
		assertEquals("评论数：1", text(article, R.id.commentCountTextView));
		// reading earns a point once an article
		assertEquals(1, find("users", "user_id", me.getUser_id()).get("scores").getAsInt());
		// a parent with no nickname is named by the phone
		LinearLayout rows = article.findViewById(R.id.articlPlLin);
		WebView web = article.findViewById(R.id.myWebView);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		waitUntil(() -> rows.getChildCount() == 1);
		// The new member has no nickname, so the row shows the login phone.
		assertEquals("13970000001", ((TextView) rows.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
	}

	/**
	 * The full comment list pages 10 then 2, and a third load-more adds nothing. The twelve ids
	 * are distinct, newest first ("第12条" at 0, "第1条" at 11), and a refresh goes back to the first
	 * ten. An article with no comments shows the no-data toast and the warning.
	 */
	@Test
	public void allCommentsPageWithoutRepeats() {
		ArcticalPlActivity all = start(ArcticalPlActivity.class, new Intent().putExtra("aid", "7000"));
		ListView list = all.findViewById(R.id.myListView);
		waitUntil(() -> count(list) == 10);
		all.onLoadMore();
		waitUntil(() -> count(list) == 12);
		all.onLoadMore();
		finishBackgroundWork();
		assertEquals(12, count(list));
		// Twelve rows with twelve distinct ids rules out a page being appended twice.
		Set<Integer> ids = new HashSet<>();
		for (int i = 0; i < 12; i++) {
			ids.add(((ArcticalPlntity) list.getAdapter().getItem(i)).getComment_id());
		}
		assertEquals(12, ids.size());
		assertTrue(((ArcticalPlntity) list.getAdapter().getItem(0)).getText().startsWith("第12条"));
		assertTrue(((ArcticalPlntity) list.getAdapter().getItem(11)).getText().startsWith("第1条"));
		all.onRefresh();
		waitUntil(() -> count(list) == 10);

		all = start(ArcticalPlActivity.class, new Intent().putExtra("aid", "7016"));
		waitToast("暂无数据");
		assertEquals(View.VISIBLE, all.findViewById(R.id.warning).getVisibility());

		// the first page was empty; comments came since, and the next page holds one
		int quiet = postWithComments(0).getContent_id();
		ArcticalPlActivity none = start(ArcticalPlActivity.class, new Intent().putExtra("aid", quiet + ""));
		waitUntil(() -> none.findViewById(R.id.warning).getVisibility() == View.VISIBLE);
		addComments(quiet, 11);
		none.onLoadMore();
		ListView more = none.findViewById(R.id.myListView);
		waitUntil(() -> count(more) == 1);
	}

	/**
	 * Favouriting needs a login. Each tap toggles: 1 with "收藏成功", then 0 with "取消收藏", then 1
	 * again. The article's `collectionNum` follows, the user's `collects` rows are deleted on
	 * unfavourite, and a reopened article shows the count kept.
	 */
	@Test
	public void favouriteAndUnfavouriteAnArticle() throws Exception {
		Arctrcticalivity article = openArticle(7002);
		assertEquals("请登录", toastOnClick(article, R.id.favoriteLin));

		User me = loginMember("13970000002");
		article = openArticle(7002);
		TextView favourites = article.findViewById(R.id.favoriteCountTextView);
		article.findViewById(R.id.favoriteLin).performClick();
		waitToast("收藏成功");
		assertEquals("1", favourites.getText().toString());
		assertEquals(1, content(7002).get("collectionNum").getAsInt());
		article.findViewById(R.id.favoriteLin).performClick();
		waitUntil(() -> "0".equals(favourites.getText().toString()));
		assertEquals("取消收藏", toast());
		assertEquals(0, content(7002).get("collectionNum").getAsInt());
		// Unfavouriting deletes the row rather than marking it, so no `collects` row is left for
		// this member.
		assertTrue(where("collects", "mid", me.getUser_id()).isEmpty());
		article.findViewById(R.id.favoriteLin).performClick();
		waitUntil(() -> "1".equals(favourites.getText().toString()));
		assertEquals("1", text(openArticle(7002), R.id.favoriteCountTextView));
	}

	/** Opens the share screen from the article, as its share button does. */
	private static ActivityController<ShareActivity> shareScreen(Arctrcticalivity article, IntentForResult[] request) {
		// The request for a result is written into `request[0]` because the method already returns
		// the share screen's controller. Callers need the request code to hand the result back.
		article.findViewById(R.id.shareLin).performClick();
		request[0] = shadowOf(article).getNextStartedActivityForResult();
		// Request code 1 is the one the article uses for the share screen; it is checked here so
		// the handed-back result below uses the same code.
		assertEquals(1, request[0].requestCode);
		return Robolectric.buildActivity(ShareActivity.class, request[0].intent).setup();
	}

	/**
	 * Shares the article once through each of the four targets. After each one the share screen
	 * finishes with "success" = "ok", the result is handed to the article, and the share count
	 * goes up by one. It ends at 4 both in the stored row and on a reopened article.
	 */
	@Test
	public void shareAnArticleToEachTarget() throws Exception {
		loginMember("13970000003");
		Arctrcticalivity article = openArticle(7003);
		IntentForResult[] request = new IntentForResult[1];
		int shared = 0;
		for (int target : new int[] { R.id.weixin, R.id.wF, R.id.qQ, R.id.sina }) {
			ActivityController<ShareActivity> controller = shareScreen(article, request);
			ShareActivity share = controller.get();
			share.findViewById(target).performClick();
			// The two WeChat-entry targets start `WXEntryActivity`. Running it with the intent the
			// share screen started, then pausing and resuming the share screen, is what lets that
			// screen see the share's outcome.
			if (target == R.id.weixin || target == R.id.wF) {
				Robolectric.buildActivity(WXEntryActivity.class, started(share)).setup();
				controller.pause().resume();
			} else if (target == R.id.sina) {
				// This target answers by a new intent to the still-open share screen. The
				// `R.id.qQ` target needs neither step.
				controller.newIntent(started(share));
			}
			waitUntil(share::isFinishing);
			assertEquals("ok", shadowOf(share).getResultIntent().getStringExtra("success"));
			// as the system hands it back (the Weibo stand-in's start of the share screen hides the request code from receiveResult)
			article.onActivityResult(request[0].requestCode, shadowOf(share).getResultCode(),
					shadowOf(share).getResultIntent());
			// The count is read right after each handed-back result, so it goes 1, 2, 3, 4 across
			// the loop.
			assertEquals(String.valueOf(++shared), text(article, R.id.shareCountTextView));
		}
		assertEquals(4, content(7003).get("sharenum").getAsInt());
		assertEquals("4", text(openArticle(7003), R.id.shareCountTextView));
	}

	/**
	 * Tapping outside the share targets (`R.id.container`) closes the share screen with no result
	 * intent. A completed share while logged out closes the screen too, yet `sharenum` and the
	 * shown count stay 0.
	 */
	@Test
	public void onlyAShareThatWentOutIsCounted() throws Exception {
		Arctrcticalivity article = openArticle(7004);
		IntentForResult[] request = new IntentForResult[1];
		ActivityController<ShareActivity> controller = shareScreen(article, request);
		controller.get().findViewById(R.id.container).performClick();
		assertTrue(controller.get().isFinishing());
		assertNull(shadowOf(controller.get()).getResultIntent());

		// logged out: WeChat takes the share, but nothing is reported
		controller = shareScreen(article, request);
		controller.get().findViewById(R.id.weixin).performClick();
		Robolectric.buildActivity(WXEntryActivity.class, started(controller.get())).setup();
		controller.pause().resume();
		assertTrue(controller.get().isFinishing());
		finishBackgroundWork();
		assertEquals(0, content(7004).get("sharenum").getAsInt());
		assertEquals("0", text(article, R.id.shareCountTextView));
	}

	/**
	 * Seeds a question by this member, answered by a member in group 2 with a real name, and three
	 * favourites dated now+1, now+2 and now+3. These are article 7005, a deleted id, and the
	 * question, so they list newest first. The articles tab shows two rows: the deleted one first,
	 * which only toasts, then 7005. The questions tab shows the answer and opens the question
	 * screen.
	 */
	@Test
	public void myFavouriteArticlesAndQuestions() throws Exception {
		User me = loginMember("13970000004");
		int question;
		synchronized (server.store) {
			JsonObject expert = memberRow("13970000005", "abc123");
			expert.addProperty("group_id", 2);
			expert.addProperty("realname", "周老师");
			// The question is a copy of article 7000 with `content_id` removed, so the store gives
			// it a new id, which is read back below.
			JsonObject q = server.store.find("contents", "content_id", 7000).deepCopy();
			q.remove("content_id");
			q.addProperty("kind", "question");
			q.addProperty("user_id", me.getUser_id());
			q.addProperty("title", "孩子写作业总是走神");
			q.addProperty("txt", "孩子写作业总是走神怎么办[]");
			question = server.store.insert("contents", "content_id", q).get("content_id").getAsInt();
			JsonObject answer = new JsonObject();
			answer.addProperty("content_id", question);
			answer.add("comment_user_id", expert.get("user_id"));
			answer.addProperty("create_time", 1L);
			answer.addProperty("text", "先把作业分成几段，每段后休息五分钟。");
			server.store.insert("comments", "comment_id", answer);
			long now = System.currentTimeMillis();
			// The second number in each pair is added to `now` to fix their order; larger means
			// favourited later, and so higher in the list.
			int[][] favourites = { { 7005, 1 }, { 7999, 2 }, { question, 3 } }; // 7999: an article since deleted
			for (int[] f : favourites) {
				JsonObject row = new JsonObject();
				row.addProperty("mid", me.getUser_id());
				row.addProperty("content_id", f[0]);
				row.addProperty("date", now + f[1]);
				server.store.insert("collects", "id", row);
			}
		}
		ActivityController<MyFavoriteActivity> controller = Robolectric.buildActivity(MyFavoriteActivity.class).setup();
		MyFavoriteActivity favourites = controller.get();
		waitUntil(() -> screenText(favourites).contains("专注力可以练出来"));
		ListView articles = favourites.getSupportFragmentManager().findFragmentByTag("myFavoriteArcicalFragment")
				.getView().findViewById(R.id.myListView);
		assertEquals(2, count(articles));
		tapItem(articles, 0);
		assertEquals("该文章已被删除", toast());
		// A deleted article must not open any screen.
		assertNull(started(favourites));
		tapItem(articles, 1);
		assertEquals("7005", started(favourites).getStringExtra("aid"));
		// Dated now+4, the newest favourite becomes row 0 and pushes the earlier rows down one.
		JsonObject newest = new JsonObject(); // another deleted article, favourited last: the rows move down one
		newest.addProperty("mid", me.getUser_id());
		newest.addProperty("content_id", 7998);
		newest.addProperty("date", System.currentTimeMillis() + 4);
		insert("collects", "id", newest);
		((com.welrera.pd.MyView.PullRefreshListener) favourites.getSupportFragmentManager()
				.findFragmentByTag("myFavoriteArcicalFragment")).onRefresh();
		waitUntil(() -> count(articles) == 3);
		String rows = screenText(favourites);
		// With the limit -1, `split` keeps trailing empty parts, so one occurrence gives exactly 2
		// parts. 7005's title shown in two rows would give 3.
		assertEquals(rows, 2, rows.split("专注力可以练出来", -1).length); // shown once, in its own row

		favourites.findViewById(R.id.radio1).performClick();
		waitUntil(() -> screenText(favourites).contains("周老师\n先把作业分成几段"));
		assertTrue(screenText(favourites).contains("家长提问：孩子写作业总是走神怎么办"));
		ListView questions = favourites.getSupportFragmentManager().findFragmentByTag("myFavoriteQustionFragment")
				.getView().findViewById(R.id.myListView);
		assertEquals(1, count(questions));
		tapItem(questions, 0);
		Intent open = started(favourites);
		assertEquals(QustionlibContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(question + "", open.getStringExtra("aid"));
	}

	/**
	 * Builds the circle-post entity the list would pass: the post row with a copy of its author's
	 * `users` row under "user", turned into `ParentCircle_item_Entity` by Gson. The lock keeps
	 * both reads consistent with writers on other threads, and the deep copies keep the entity's
	 * source apart from the stored rows.
	 */
	private static ParentCircle_item_Entity circlePost(int id) {
		synchronized (server.store) {
			JsonObject post = content(id).deepCopy();
			JsonObject user = server.store.find("users", "user_id", post.get("user_id").getAsInt());
			post.add("user", user.deepCopy());
			return new Gson().fromJson(post, ParentCircle_item_Entity.class);
		}
	}

	/**
	 * The detail screen takes the whole post as the `circleOfParent` extra and loads only its
	 * comments itself.
	 */
	private static CircleOfParentDetailActivity openPost(ParentCircle_item_Entity post) {
		return start(CircleOfParentDetailActivity.class, new Intent().putExtra("circleOfParent", post));
	}

	/**
	 * The post's two comments load with its author and text. Favouriting needs a login and then
	 * toggles between 1 and 0. A new comment is posted through `AddComment_Activity`, which
	 * finishes with `RESULT_OK`. Handing that result back reloads the list to three rows, newest
	 * first.
	 */
	@Test
	public void circlePostWithCommentsFavouriteAndANewComment() throws Exception {
		CircleOfParentDetailActivity detail = openPost(circlePost(7050));
		ListView comments = detail.findViewById(R.id.myListView);
		waitUntil(() -> count(comments) == 2);
		String text = screenText(detail);
		assertTrue(text, text.contains("阿明爸爸"));
		assertTrue(text, text.contains("周末带孩子去爬山，一路上他自己背着水壶，没喊一声累。"));
		assertTrue(text, text.contains("山不高，适合七八岁的孩子。"));
		assertEquals("请登录", toastOnClick(detail, R.id.favoriteCountTextView));

		loginMember("13970000006");
		detail = openPost(circlePost(7050));
		TextView favourite = detail.findViewById(R.id.favoriteCountTextView);
		favourite.performClick();
		waitToast("收藏成功");
		assertEquals("1", favourite.getText().toString());
		favourite.performClick();
		waitUntil(() -> "0".equals(favourite.getText().toString()));
		assertEquals("取消收藏", toast());

		detail.findViewById(R.id.plCircleTextView).performClick();
		IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
		AddComment_Activity add = start(AddComment_Activity.class, request.intent);
		type(add, R.id.activityTelEditText, "我们也想去");
		add.findViewById(R.id.realRegActivityButton).performClick();
		waitUntil(add::isFinishing);
		assertEquals("评论成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		ListView list = detail.findViewById(R.id.myListView);
		// The result is delivered by hand through the shadow, with the request's own intent, as
		// the system would after `AddComment_Activity` finishes.
		shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		waitUntil(() -> count(list) == 3);
		assertEquals("我们也想去", ((ArcticalPlntity) list.getAdapter().getItem(0)).getText());
	}

	/** A circle post of its own (a copy of the seed's) with the count of comments, one a minute. */
	private static ParentCircle_item_Entity postWithComments(int comments) {
		// `content_id` is removed so the store gives the copy a fresh id, read back from the
		// returned row.
		JsonObject post = content(7050).deepCopy();
		post.remove("content_id");
		int id = insert("contents", "content_id", post).get("content_id").getAsInt();
		addComments(id, comments);
		return circlePost(id);
	}

	/**
	 * Adds the given number of comments by user 700, checked and not recommended. Each is 60000 ms
	 * after the last, so the i-th has `create_time` base + i·60000; for i = 2 that is base +
	 * 120000. Later comments are newer, so a newest-first list shows "评论" + (count-1) first.
	 */
	private static void addComments(int contentId, int comments) {
		for (int i = 0; i < comments; i++) {
			JsonObject c = new JsonObject();
			c.addProperty("content_id", contentId);
			c.addProperty("comment_user_id", 700);
			c.addProperty("create_time", 1700000000000L + i * 60000L);
			c.addProperty("reply_time", 1700000000000L + i * 60000L);
			c.addProperty("is_recommend", 0);
			c.addProperty("is_checked", 1);
			c.addProperty("text", "评论" + i);
			c.addProperty("is_zhuanjia", 0);
			insert("comments", "comment_id", c);
		}
	}

	/**
	 * Two paging cases on the circle detail. A post whose first page was empty gets eleven
	 * comments, and load-more brings page 2's single comment. A post with twelve comments loaded
	 * to its second page reloads from page 1 after a new comment: ten rows, the new one first.
	 */
	@Test
	public void circleCommentsAfterAnEmptyFirstPageAndANewCommentAfterALaterPage() throws Exception {
		// the first page was empty; comments came since, and the next page holds one
		ParentCircle_item_Entity quiet = postWithComments(0);
		CircleOfParentDetailActivity detail = openPost(quiet);
		PersonalTest.settle();
		addComments(quiet.getContent_id(), 11);
		detail.onLoadMore();
		ListView comments = detail.findViewById(R.id.myListView);
		waitUntil(() -> count(comments) == 1);

		// a comment posted after loading page 2 reloads the list from page 1, the new comment first
		loginMember("13970000008");
		CircleOfParentDetailActivity busy = openPost(postWithComments(12));
		ListView list = busy.findViewById(R.id.myListView);
		// Twelve comments give a first page of ten, and the load-more below adds the last two.
		waitUntil(() -> count(list) == 10);
		busy.onLoadMore();
		waitUntil(() -> count(list) == 12);
		busy.findViewById(R.id.plCircleTextView).performClick();
		IntentForResult request = shadowOf(busy).getNextStartedActivityForResult();
		AddComment_Activity add = start(AddComment_Activity.class, request.intent);
		type(add, R.id.activityTelEditText, "看完了全部评论");
		add.findViewById(R.id.realRegActivityButton).performClick();
		waitUntil(add::isFinishing);
		shadowOf(busy).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		// Back to ten rather than 13: the list is replaced by a fresh first page, not appended to.
		waitUntil(() -> count(list) == 10);
		assertEquals("看完了全部评论", ((ArcticalPlntity) list.getAdapter().getItem(0)).getText());
	}

	/**
	 * When the comment cannot be sent, the failure toast shows and `AddComment_Activity` stays
	 * open.
	 */
	@Test
	public void aCommentThatCannotBeSentSaysSoAndStays() throws Exception {
		loginMember("13970000009");
		CircleOfParentDetailActivity detail = openPost(circlePost(7050));
		detail.findViewById(R.id.plCircleTextView).performClick();
		AddComment_Activity add = start(AddComment_Activity.class, shadowOf(detail).getNextStartedActivityForResult().intent);
		type(add, R.id.activityTelEditText, "发不出去的评论");
		// The click happens inside `offline`, so the request fails.
		offline(() -> assertEquals("评论失败", toastOnClick(add, R.id.realRegActivityButton)));
		assertFalse(add.isFinishing());
	}

	/**
	 * Logged out, the send button says a login is needed and opens `LoginActivity`. Logged in, an
	 * empty post is refused. The photo slot starts a picker with request code 3, whose result
	 * hands back a file path as "picUrl". A post with text and photo finishes the screen and opens
	 * its detail, where the uploaded picture's bytes equal the file's.
	 */
	@Test
	public void postToTheCircleAndReadTheNewPost() throws Exception {
		MainTabActivity tabs = start(MainTabActivity.class);
		tabs.findViewById(R.id.radioButton2).performClick();
		// The send entry is inflated only once the second tab's content is shown, so it is waited
		// for before tapping.
		waitUntil(() -> tabs.findViewById(R.id.sendCircleText) != null);
		SendCircleOfParentActivity send = start(SendCircleOfParentActivity.class,
				tap(tabs, R.id.sendCircleText, SendCircleOfParentActivity.class));
		assertEquals("登录之后才可以发布动态", toastOnClick(send, R.id.sendBtn));
		assertEquals(LoginActivity.class.getName(), next(send));

		loginMember("13970000007");
		send = start(SendCircleOfParentActivity.class);
		assertEquals("说点什么或添加图片吧", toastOnClick(send, R.id.sendBtn));
		AdapterView<?> grid = send.findViewById(R.id.noScrollgridview);
		grid.performItemClick(null, 0, 0);
		IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
		assertEquals(3, pick.requestCode);
		File photo = File.createTempFile("photo", ".jpg");
		// A real 8×8 JPEG is written so the upload has image bytes to compare with what the server
		// serves back.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("picUrl", photo.getPath()));
		type(send, R.id.contentEdit, "今天孩子自己整理了书包");
		send.findViewById(R.id.sendBtn).performClick();
		waitUntil(send::isFinishing);
		assertEquals("发布成功", toast());

		Intent open = started(send);
		assertEquals(CircleOfParentDetailActivity.class.getName(), open.getComponent().getClassName());
		CircleOfParentDetailActivity detail = start(CircleOfParentDetailActivity.class, open);
		assertTrue(screenText(detail).contains("今天孩子自己整理了书包"));
		AdapterView<?> pictures = detail.findViewById(R.id.myGridView1);
		assertEquals(1, count(pictures));
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(photo.toPath()),
				fetch((String) pictures.getAdapter().getItem(0))));
		// A nonzero `content_id` on the passed post shows it carries the id the server gave it,
		// not the unsaved default.
		assertFalse(((ParentCircle_item_Entity) open.getSerializableExtra("circleOfParent")).getContent_id() == 0);
	}
}
