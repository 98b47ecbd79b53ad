/*
 * Exercises the expert screens against the test server's store: the expert list with its strip of
 * bought services, an expert's profile opened from several callers, following and unfollowing, the
 * paged review list with one review's detail, and the list of followed experts. Helpers write rows
 * straight into server.store while holding its lock, and the app's next request reads them. Each
 * test starts an activity, waits for its background replies with waitUntil or settle, and then
 * checks views, toasts and the intents the screen started. Rows are inserted before the start or
 * the onLoadMore whose request should see them.
 */
package com.welrera.parenttodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welrera.pd.Entity.HomeExpertCommentInfo;
import com.welrera.pd.Entity.MyServiceProject;
import com.welrera.pd.Entity.ServiceProject;
import com.welrera.pd.Entity.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Experts: the list, a profile from each of its callers, following, reviews and my followed experts. */
public class ExpertsTest extends AppTest {

	/** Opens the activity the screen started last, with the intent it started it with. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// started gives the intent of the activity this screen started last. The class check fails
		// with a clear message when the wrong screen opened, before start builds it.
		Intent intent = started(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	private static int experts() {
		// Counts expert accounts as users rows whose group_id is 2, the group the list's items
		// assert. Expected page sizes come from this count: with 23 experts the first page holds
		// min(10, 23) = 10, and after one load-more it holds min(20, 23) = 20.
		return where("users", "group_id", 2).size();
	}

	/** A paid purchase of a service, as buyService records it. */
	private static void bought(User user, int bid) {
		// The lookup and the insert run under the store lock, so a request the app is serving
		// cannot see the store halfway through the change.
		synchronized (server.store) {
			JsonObject service = server.store.find("services", "id", bid);
			JsonObject row = new JsonObject();
			row.addProperty("userid", user.getUser_id());
			// The expert, the bid and the service id are copied from the service row and its
			// nested expertServices object, so the purchase points at the same expert and service
			// the screens later show.
			row.add("expertid", service.get("expert_id"));
			row.add("bid", service.get("id"));
			row.add("serviceid", service.getAsJsonObject("expertServices").get("id"));
			row.addProperty("count", 1);
			row.addProperty("left", 1);
			row.add("price", service.get("price"));
			row.addProperty("time", System.currentTimeMillis());
			row.addProperty("unread", false);
			server.store.insert("purchases", "id", row);
		}
	}

	/**
	 * The User carries only an id, so everything else on the profile comes from the server. Type 2
	 * is the value the expert list's item click sends.
	 */
	private static ProfessorActivity profile(int expertId) {
		User expert = new User();
		expert.setUser_id(expertId);
		return start(ProfessorActivity.class, new Intent().putExtra("type", 2).putExtra("expertInfo", expert));
	}

	private static void waitLoaded(ProfessorActivity p) {
		// The profile counts as loaded once its name view holds any text.
		waitUntil(() -> text(p, R.id.name).length() > 0);
	}

	@Test
	public void expertListPagesAndOpensExpertsAndBoughtServices() throws Exception {
		// The purchase is recorded before the list opens, so the list's first load already
		// includes the bought service.
		User me = loginMember("13980001001");
		bought(me, 8004);
		QuestionOfParentActivity list = start(QuestionOfParentActivity.class, new Intent());
		int total = experts();
		// Waits on both lists: the experts' first page, capped at 10, and exactly the one bought
		// service.
		waitUntil(() -> list.adapter.getCount() == Math.min(10, total) && list.serviceAdapter.getCount() == 1);
		assertEquals(Integer.valueOf(2), ((User) list.adapter.getItem(0)).getGroup_id());
		MyServiceProject service = (MyServiceProject) list.serviceAdapter.getItem(0);
		assertEquals("刘海涛", service.getUserModel().getRealname());
		assertEquals("图文咨询", service.getExpertBusinessReturn().get(0).getExpertServices().getsName());

		// A second page adds up to 10 more experts, so the count reaches min(20, total).
		list.onLoadMore();
		waitUntil(() -> list.adapter.getCount() == Math.min(20, total));

		((ListView) list.findViewById(R.id.myListView2)).performItemClick(null, 1, 1);
		// A click on row 1 of the expert list must send type 2 and the expert shown in that row.
		Intent expert = started(list);
		assertEquals(2, expert.getIntExtra("type", 0));
		assertEquals(((User) list.adapter.getItem(1)).getUser_id(), ((User) expert.getSerializableExtra("expertInfo")).getUser_id());
		((ListView) list.findViewById(R.id.myListView1)).performItemClick(null, 0, 0);
		// A click on the bought service sends type 1 and the purchase itself, whose expert is 801,
		// the owner of service 8004.
		Intent mine = started(list);
		assertEquals(1, mine.getIntExtra("type", 0));
		assertEquals(801, ((MyServiceProject) mine.getSerializableExtra("myServiceProject")).getUserModel().getUser_id());
	}

	@Test
	public void profileShowsExpertServicesAndLatestReview() {
		// Expert 800's profile in list mode.
		ProfessorActivity p = profile(800);
		waitLoaded(p);
		// Waits for both the review list and a price tile, because the checks below read both.
		waitUntil(() -> ((ListView) p.findViewById(R.id.mListView)).getCount() == 1 && text(p, R.id.twzxCostTextView).equals("30元/次"));
		String screen = screenText(p);
		// The expected text lists the header fields one per line, in the order screenText yields
		// them.
		assertTrue(screen, screen.contains("陈静\n推荐：\n36\n关注\n所在单位：市妇幼保健院儿童保健科\n擅长领域：注意力不集中、学习习惯"));
		assertTrue(screen.contains("从事儿童心理与行为指导二十年"));
		// All four service tiles show their prices.
		assertTrue(screen.contains("200元/周") && screen.contains("30元/次") && screen.contains("5元/分钟") && screen.contains("100元/次"));
		// The single review row is the expert's latest review.
		HomeExpertCommentInfo latest = (HomeExpertCommentInfo) ((ListView) p.findViewById(R.id.mListView)).getItemAtPosition(0);
		assertEquals("有帮助，会继续咨询。", latest.getBody());

		// The text-consultation tile opens the buy screen with service type 1 and that expert's
		// service 8001.
		Intent buy = tap(p, R.id.twzxLin, BuyProfessorServiceActivity.class);
		assertEquals(1, buy.getIntExtra("servieType", 0));
		assertEquals(8001, ((ServiceProject) buy.getSerializableExtra("servicProject")).getId());

		((ListView) p.findViewById(R.id.mListView)).performItemClick(null, 0, 0);
		// A tap on the latest review opens the full review list for the same expert.
		Intent reviews = started(p);
		assertEquals(ExpertCommentsListActivity.class.getName(), reviews.getComponent().getClassName());
		assertEquals(800, ((User) reviews.getSerializableExtra("expertInfo")).getUser_id());
	}

	@Test
	public void closedServiceTilesSaySo() throws Exception {
		// Expert 801 offers text consultation but has not opened the booking service.
		ProfessorActivity p = profile(801);
		waitLoaded(p);
		waitUntil(() -> text(p, R.id.twzxCostTextView).equals("20元/次"));
		// A price of 0 marks the tile as a closed service. Tapping it only shows a toast and
		// starts no screen, which the null checks.
		assertEquals("0元/次", text(p, R.id.yyfwCostTextView));
		assertEquals("该专家尚未开启此项服务", toastOnClick(p, R.id.yyfwLin));
		assertNull(started(p));

		// my service: only what I bought opens
		User me = loginMember("13980001002");
		// A second member buys service 8004, so the my-services list holds one item, from expert
		// 801.
		bought(me, 8004);
		QuestionOfParentActivity list = start(QuestionOfParentActivity.class, new Intent());
		waitUntil(() -> list.serviceAdapter.getCount() == 1);
		((ListView) list.findViewById(R.id.myListView1)).performItemClick(null, 0, 0);
		// Opened from my services, the profile shows the same prices.
		ProfessorActivity mine = next(list, ProfessorActivity.class);
		assertEquals("20元/次", text(mine, R.id.twzxCostTextView));
		// A tile the member has not bought shows a toast, while the bought text tile still opens
		// the buy screen.
		assertEquals("您尚未购买此服务", toastOnClick(mine, R.id.dhzxLin));
		tap(mine, R.id.twzxLin, BuyProfessorServiceActivity.class);
	}

	@Test
	public void answerAvatarOpensTheExpertsProfile() {
		// The question's detail for content 8000, whose answer carries the expert's avatar.
		QustionlibContentActivity question = start(QustionlibContentActivity.class,
				new Intent().putExtra("aid", "8000").putExtra("content", "孩子上课总是走神，老师反映他听讲不专心。[]"));
		// The avatar view exists only after the answers have been shown, so the test waits for it
		// before clicking.
		waitUntil(() -> question.findViewById(R.id.userImageView) != null);
		question.findViewById(R.id.userImageView).performClick();
		ProfessorActivity p = next(question, ProfessorActivity.class);
		// A profile opened from an answer gets type 4.
		assertEquals(4, p.getIntent().getIntExtra("type", 0));
		waitLoaded(p);
		assertEquals("陈静", text(p, R.id.name));
		waitUntil(() -> text(p, R.id.twzxCostTextView).equals("30元/次"));
	}

	@Test
	public void followAndUnfollowFlipTheLabel() throws Exception {
		// With nobody logged in, the follow label opens the login screen instead of following.
		ProfessorActivity out = profile(802);
		waitLoaded(out);
		tap(out, R.id.addFriendTextView, LoginActivity.class);

		User me = loginMember("13980001003");
		ProfessorActivity p = profile(802);
		waitLoaded(p);
		assertEquals("关注", text(p, R.id.addFriendTextView));
		// The label flips at once on click, and the success toast comes later, once the server
		// replies.
		p.findViewById(R.id.addFriendTextView).performClick();
		assertEquals("取消关注", text(p, R.id.addFriendTextView));
		waitToast("关注专家成功");

		// A fresh profile reads the follow state from the server, so it starts with the unfollow
		// label.
		ProfessorActivity again = profile(802);
		waitUntil(() -> text(again, R.id.addFriendTextView).equals("取消关注"));
		again.findViewById(R.id.addFriendTextView).performClick();
		assertEquals("关注", text(again, R.id.addFriendTextView));
		waitToast("取消关注成功");
		// After the unfollow, the store holds no follows row for this member.
		assertTrue(where("follows", "mid", me.getUser_id()).isEmpty());
	}

	@Test
	public void followWhenTheDetailFindsNoExpert() throws Exception {
		loginMember("13980001005");
		// No expert has id 999999, so the detail load fails.
		ProfessorActivity p = profile(999999);
		// The background work and the main looper are run out before the click, so the failed
		// detail has been handled when the follow request goes out.
		finishBackgroundWork();
		ShadowLooper.idleMainLooper();
		p.findViewById(R.id.addFriendTextView).performClick();
		waitToast("关注专家失败");
	}

	@Test
	public void followTwiceSaysFollowedAndUnfollowOfOneNotFollowedFails() throws Exception {
		loginMember("13980001004");
		// Two profiles of the same expert both load before either follows, so both start with the
		// follow label.
		ProfessorActivity first = profile(803);
		ProfessorActivity second = profile(803);
		waitLoaded(first);
		waitLoaded(second);
		first.findViewById(R.id.addFriendTextView).performClick();
		waitToast("关注专家成功");
		// The second profile still offers follow, and the server refuses it as a duplicate.
		second.findViewById(R.id.addFriendTextView).performClick();
		waitToast("您已经关注此专家了");

		// both now say 取消关注; the second unfollow finds nothing to take back
		first.findViewById(R.id.addFriendTextView).performClick();
		waitToast("取消关注成功");
		// The first profile's unfollow already removed the row, so this unfollow fails.
		second.findViewById(R.id.addFriendTextView).performClick();
		waitToast("取消关注失败");
	}

	@Test
	public void reviewsPageByPageAndOneReviewInDetail() {
		User expert = new User();
		expert.setUser_id(800);
		// Expert 800 has 11 reviews: the first page shows 10, and one load-more adds the 11th.
		ExpertCommentsListActivity list = start(ExpertCommentsListActivity.class, new Intent().putExtra("expertInfo", expert));
		waitUntil(() -> list.adapter.getCount() == 10);
		list.onLoadMore();
		waitUntil(() -> list.adapter.getCount() == 11);
		// This load-more finds nothing left. The refresh after it resets the list to the first
		// page of 10.
		list.onLoadMore();
		list.onRefresh();
		waitUntil(() -> list.adapter.getCount() == 10);
		// Row 0 is the same review the profile showed as the latest.
		assertEquals("有帮助，会继续咨询。", ((HomeExpertCommentInfo) list.adapter.getItem(0)).getBody());

		((ListView) list.findViewById(R.id.myListView)).performItemClick(null, 0, 0);
		// A tap on a review row opens that review's detail.
		ExpertCommentsDetailActivity detail = next(list, ExpertCommentsDetailActivity.class);
		String screen = screenText(detail);
		// The detail shows reviewer, date, question and review on consecutive lines.
		assertTrue(screen, screen.contains("用户：王妈妈\n2024-01-11\n问题：孩子写字特别慢，一页要写一个小时。\n评价：有帮助，会继续咨询。"));
	}

	@Test
	public void reviewsWithTheServerOutOfReachStayEmpty() {
		User expert = new User();
		expert.setUser_id(800);
		// offline runs the block with the server out of reach. settle waits for both failed
		// requests, and neither the first load nor the load-more adds rows.
		offline(() -> {
			ExpertCommentsListActivity list = start(ExpertCommentsListActivity.class, new Intent().putExtra("expertInfo", expert));
			PersonalTest.settle();
			list.onLoadMore();
			PersonalTest.settle();
			assertEquals(0, list.adapter.getCount());
		});
	}

	@Test
	public void myFollowedExpertsOpenTheirProfiles() throws Exception {
		User me = loginMember("13980001005");
		// Follows rows for experts 804 and 805 go straight into the store before the screen opens.
		for (int fid : new int[] { 804, 805 }) {
			JsonObject row = new JsonObject();
			row.addProperty("mid", me.getUser_id());
			row.addProperty("fid", fid);
			row.addProperty("date", System.currentTimeMillis());
			insert("follows", "id", row);
		}
		MyNoticeFriendActivity mine = start(MyNoticeFriendActivity.class, new Intent());
		waitUntil(() -> mine.adapter.getCount() == 2);
		assertEquals("吴强", ((User) mine.adapter.getItem(0)).getRealname());
		// With rows present, the empty-list warning stays hidden.
		assertFalse(mine.findViewById(R.id.warning).isShown());
		((ListView) mine.findViewById(R.id.myListView)).performItemClick(null, 1, 1);
		// Row 1 opens the profile with type 3.
		ProfessorActivity p = next(mine, ProfessorActivity.class);
		assertEquals(3, p.getIntent().getIntExtra("type", 0));
		// The expert is followed, so the label reads as unfollow.
		waitUntil(() -> text(p, R.id.addFriendTextView).equals("取消关注"));
		assertEquals("周晓梅", text(p, R.id.name));
	}

	@Test
	public void listsPageOnAfterAnEmptyFirstPage() throws Exception {
		// an expert with no reviews yet; eleven come, and the next page holds one
		User expert = user(memberRow("13980001006", "abc123"));
		// A freshly made member serves as an expert with no reviews, so the first page comes back
		// empty.
		ExpertCommentsListActivity reviews = start(ExpertCommentsListActivity.class, new Intent().putExtra("expertInfo", expert));
		// The empty first page is answered before any reviews are inserted.
		PersonalTest.settle();
		for (int i = 0; i < 11; i++) {
			JsonObject row = new JsonObject();
			row.addProperty("mid", expert.getUser_id());
			row.addProperty("user_id", 850);
			row.addProperty("content_id", 8000);
			row.addProperty("level", 2);
			row.addProperty("body", "第" + (i + 1) + "条评价");
			// Each review gets its own date, one millisecond apart, so the sort order is fixed.
			row.addProperty("date", 1704110400000L + i);
			insert("reviews", "cid", row);
		}
		// After the empty first page, load-more asks for the second page, which holds only the
		// eleventh review. The count is 1, not 10 or 11.
		reviews.onLoadMore();
		waitUntil(() -> reviews.adapter.getCount() == 1);

		// a parent who follows nobody yet; then eleven experts
		User me = loginMember("13980001007");
		MyNoticeFriendActivity mine = start(MyNoticeFriendActivity.class, new Intent());
		PersonalTest.settle();
		// Taking the first 11 experts needs the store to hold at least 11.
		for (JsonObject e : where("users", "group_id", 2).subList(0, 11)) {
			JsonObject row = new JsonObject();
			row.addProperty("mid", me.getUser_id());
			row.add("fid", e.get("user_id"));
			row.addProperty("date", System.currentTimeMillis());
			insert("follows", "id", row);
		}
		mine.onLoadMore();
		// As with the reviews, load-more after the empty first page fetches the second page, which
		// holds the eleventh follow.
		waitUntil(() -> mine.adapter.getCount() == 1);

		// the expert list while every expert is away for a moment, then back
		List<JsonObject> all = where("users", "group_id", 2);
		// Saves each expert's is_disabled value, so restore can write back exactly what was there.
		int[] disabled = new int[all.size()];
		Runnable restore = () -> {
			synchronized (server.store) {
				for (int i = 0; i < all.size(); i++) {
					all.get(i).addProperty("is_disabled", disabled[i]);
				}
			}
		};
		try {
			synchronized (server.store) {
				for (int i = 0; i < all.size(); i++) {
					disabled[i] = all.get(i).get("is_disabled").getAsInt();
					// With every expert disabled, the list's first page comes back empty.
					all.get(i).addProperty("is_disabled", 1);
				}
			}
			QuestionOfParentActivity list = start(QuestionOfParentActivity.class, new Intent());
			PersonalTest.settle();
			assertEquals(0, list.adapter.getCount());
			// After restore, load-more must still bring experts, so an empty first page does not
			// stop later paging.
			restore.run();
			list.onLoadMore();
			waitUntil(() -> list.adapter.getCount() > 0);
		} finally {
			// Runs even when an assertion fails, so the store is left with the values it had.
			// Running it twice is harmless, since it only writes back the saved values.
			restore.run();
		}
	}
}
