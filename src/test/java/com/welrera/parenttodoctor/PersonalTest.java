/*
 * Tests the personal centre, editing the profile, the child's school form, the points page and the
 * points mall. It also holds static helpers other tests use, such as settle. member sets a store
 * row's points and name under the store lock and then logs in, so the app and the store agree.
 * Results that a real system would deliver between activities are handed back by hand with
 * receiveResult. Outcomes are checked through views, toasts and the store's rows.
 */
package com.welrera.parenttodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.welrera.pd.Entity.StudentEntity;
import com.welrera.pd.MyView.MyListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** The personal centre, the profile, the child's school and the points mall (issue 10). */
public class PersonalTest extends AppTest {

	/**
	 * Waits until every request sent so far, and the one a reply sends next, has been answered: the
	 * app's requests run one after another.
	 */
	static void settle() {
		// AsyncTask.execute runs tasks one at a time, so an empty task's onPostExecute fires only
		// after every task queued before it has finished. The second round covers a request that a
		// reply queued while the first round waited.
		for (int round = 0; round < 2; round++) {
			boolean[] done = { false };
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... v) {
					return null;
				}

				@Override
				protected void onPostExecute(Void v) {
					done[0] = true;
				}
			}.execute();
			waitUntil(() -> done[0]);
		}
	}

	/** A logged-in member with these points and this name, as the store and the app both hold them. */
	static JsonObject member(String phone, int scores, String name) throws Exception {
		// memberRow gives the store row for this phone with the password abc123. Its points and
		// name are set under the lock.
		JsonObject row = memberRow(phone, "abc123");
		synchronized (server.store) {
			row.addProperty("scores", scores);
			row.addProperty("realname", name);
		}
		// Logging in after the store edit lets the app's logged-in user carry these values.
		loginMember(phone);
		return row;
	}

	/** The text a row of the list shows in one of its views. */
	static String rowText(AdapterView<?> list, int position, int id) {
		// Builds a fresh row view with no view to reuse, so the text can be read without the list
		// being laid out.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void personalCentreShowsTheUserAndOpensEachRow() throws Exception {
		JsonObject row = member("13910000036", 0, "王妈妈");
		ActivityController<UserActivity> controller = Robolectric.buildActivity(UserActivity.class).setup();
		UserActivity me = controller.get();
		// The logged-in section appears once the user has loaded.
		waitUntil(() -> me.findViewById(R.id.loginAfter).getVisibility() == View.VISIBLE);
		assertEquals("王妈妈", text(me, R.id.username));
		// settle lets the unread check finish, and with no unread purchase the count stays hidden.
		settle();
		assertEquals(View.GONE, me.findViewById(R.id.unReadCountTextView).getVisibility());

		JsonObject message = new JsonObject();
		message.add("userid", row.get("user_id"));
		message.addProperty("serviceid", 1);
		message.addProperty("unread", true);
		// An unread purchase for this user should raise the unread count.
		insert("purchases", "id", message);
		// Pausing and resuming makes the centre ask again.
		controller.pause().resume();
		waitUntil(() -> me.findViewById(R.id.unReadCountTextView).getVisibility() == View.VISIBLE);

		// rows and screens are parallel arrays: row i must open screen i.
		int[] rows = { R.id.it_is_meRel, R.id.scoreRel, R.id.histroyQuRel, R.id.myServiceRel, R.id.myfavoritelRel,
				R.id.myNoticeRel, R.id.scoreCityRel, R.id.mybillRel, R.id.ysettingRel, R.id.giveACallRel };
		Class<?>[] screens = { It_is_me_Activity.class, MyScoreActivity.class, MyQuHistroyActivity.class,
				MyServiceActivity.class, MyFavoriteActivity.class, MyNoticeFriendActivity.class,
				ScoreCityActivity.class, MyBillInfoActivity.class, SettingActivity.class,
				AskCustomerServiceActivity.class };
		for (int i = 0; i < rows.length; i++) {
			tap(me, rows[i], screens[i]);
		}

		// Tab 5 of the main screen holds the same centre
		MainTabActivity tabs = start(MainTabActivity.class);
		tabs.findViewById(R.id.radioButton5).performClick();
		waitUntil(() -> screenText(tabs).contains("王妈妈"));
		tap(tabs, R.id.scoreCityRel, ScoreCityActivity.class);

		// another parent logged in meanwhile: tab 5 shows that parent when it is shown again
		tabs.findViewById(R.id.radioButton1).performClick();
		// Another member logs in while tab 1 is showing, and tab 5 must show that member when it
		// returns.
		member("13910000038", 0, "李爸爸");
		tabs.findViewById(R.id.radioButton5).performClick();
		waitUntil(() -> screenText(tabs).contains("李爸爸"));
	}

	@Test
	public void personalCentreShowsAParentNeverRecommended() throws Exception {
		JsonObject row = member("13910000047", 0, "孙妈妈");
		synchronized (server.store) {
			// A null recommend_date must still let the centre load and show the name.
			row.add("recommend_date", JsonNull.INSTANCE);
		}
		UserActivity me = start(UserActivity.class);
		waitUntil(() -> me.findViewById(R.id.loginAfter).getVisibility() == View.VISIBLE);
		assertEquals("孙妈妈", text(me, R.id.username));
	}

	@Test
	public void nicknameAndAgeAreSavedAndEarnProfilePoints() throws Exception {
		JsonObject row = member("13910000037", 0, "");
		It_is_me_Activity profile = start(It_is_me_Activity.class);

		Intent nameIntent = tap(profile, R.id.realNameRel, SetMyPersonalInfomation.class);
		SetMyPersonalInfomation edit = start(SetMyPersonalInfomation.class, nameIntent);
		type(edit, R.id.nickNameEditTextView, "小明妈妈");
		edit.findViewById(R.id.savemypersonalButton).performClick();
		// The edit screen's result intent is handed back to the profile by hand, as Robolectric
		// does not deliver it.
		shadowOf(profile).receiveResult(nameIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		waitUntil(() -> text(profile, R.id.name).equals("小明妈妈"));
		assertEquals("数据更新成功", toast());

		Intent ageIntent = tap(profile, R.id.ageRel, SetMyPersonalInfomation.class);
		SetMyPersonalInfomation age = start(SetMyPersonalInfomation.class, ageIntent);
		((ViewPager) age.findViewById(R.id.viewpager)).setCurrentItem(7);
		// Page 7 shows age 8, so the pages count from age 1.
		assertEquals("8  岁", text(age, R.id.childAgeTextView));
		age.findViewById(R.id.savemypersonalButton).performClick();
		shadowOf(profile).receiveResult(ageIntent, Activity.RESULT_OK, shadowOf(age).getResultIntent());
		waitUntil(() -> text(profile, R.id.birthday).equals("8岁"));
		synchronized (server.store) {
			assertEquals("小明妈妈", row.get("realname").getAsString());
			assertEquals(8, row.get("age").getAsInt());
			// Points rose from 0 to 20 over the two saves.
			assertEquals(20, row.get("scores").getAsInt());
		}

		// the pager reaches its last page; saved without a swipe, the age stays
		Intent again = tap(profile, R.id.ageRel, SetMyPersonalInfomation.class);
		((ViewPager) start(SetMyPersonalInfomation.class, again).findViewById(R.id.viewpager)).setCurrentItem(19);
		// A new screen with the same intent: the other one was swiped to page 19 but never saved.
		// Saving this one without a swipe keeps the age at 8.
		SetMyPersonalInfomation same = start(SetMyPersonalInfomation.class, again);
		same.findViewById(R.id.savemypersonalButton).performClick();
		shadowOf(profile).receiveResult(again, Activity.RESULT_OK, shadowOf(same).getResultIntent());
		settle();
		assertEquals("8岁", text(profile, R.id.birthday));
	}

	@Test
	public void genderIsChosenInItsDialog() throws Exception {
		JsonObject row = member("13910000038", 0, "李爸爸");
		It_is_me_Activity profile = start(It_is_me_Activity.class);
		assertEquals("男", text(profile, R.id.gender));
		profile.findViewById(R.id.sexRel).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 switches the label and stores gender 0.
		shadowOf(dialog).clickOnItem(0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> text(profile, R.id.gender).equals("女"));
		synchronized (server.store) {
			assertEquals(0, row.get("gender").getAsInt());
		}
	}

	@Test
	public void avatarPickedIsShownAndUploaded() throws Exception {
		JsonObject row = member("13910000039", 0, "赵妈妈");
		It_is_me_Activity profile = start(It_is_me_Activity.class);
		Intent pickIntent = tap(profile, R.id.it_is_meRel, SelectPicActivity.class);
		SelectPicActivity picker = start(SelectPicActivity.class, pickIntent);
		picker.findViewById(R.id.pickPhotoButton).performClick();
		Intent album = started(picker);
		assertEquals(Intent.ACTION_PICK, album.getAction());

		// An 8 by 8 PNG in the cache folder stands for the photo picked from the album.
		File photo = new File(picker.getCacheDir(), "album.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picker finishes once it gets the album's result.
		shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(picker.isFinishing());
		shadowOf(profile).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		Drawable shown = ((ImageView) profile.findViewById(R.id.userImage)).getDrawable();
		// A width of 8 shows that the profile displays the picked image itself.
		assertEquals(8, ((BitmapDrawable) shown).getBitmap().getWidth());
		waitToast("头像上传成功");
		synchronized (server.store) {
			// The stored avatar path lies under upload/avatar/.
			assertTrue(row.get("user_img").getAsString().startsWith("upload/avatar/"));
		}
	}

	@Test
	public void childSchoolIsCheckedAddedThenEdited() throws Exception {
		JsonObject row = member("13910000040", 0, "周妈妈");
		synchronized (server.store) {
			row.addProperty("gender", 0);
			row.addProperty("birthday", "2016-05-01");
		}
		// Logging in again gives the app the gender and birthday just set.
		loginMember("13910000040");
		It_is_me_Activity profile = start(It_is_me_Activity.class);
		settle();
		Intent schoolIntent = tap(profile, R.id.studentRel, FinishStudentSchoolActivity.class);
		FinishStudentSchoolActivity school = start(FinishStudentSchoolActivity.class, schoolIntent);
		settle();

		String[] checks = { "学校信息不能为空", "请选择正确的学校信息", "年级信息不能为空", "班级信息不能为空" };
		// Each step fills one more field, so saving reports the next missing one: nothing set,
		// school typed but not chosen, school chosen, and grade chosen.
		for (int step = 0; step < 4; step++) {
			if (step == 1) {
				school.schoolInput.setText("实验");
				settle();
				// Typing the partial name brings two suggestions.
				assertEquals(2, school.schools.size());
			} else if (step == 2) {
				school.schoolInput.showDropDown();
				ListPopupWindow dropDown = ReflectionHelpers.getField(school.schoolInput, "mPopup");
				tapItem(dropDown.getListView(), 1);
				assertEquals("第一实验小学", school.schoolInput.getText().toString());
				// Choosing a school opens a dialog, which is closed before going on.
				ShadowAlertDialog.getLatestAlertDialog().dismiss();
			} else if (step == 3) {
				school.findViewById(R.id.gradeRel).performClick();
				// Grade item 2 is saved later as the third grade.
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
			}
			school.findViewById(R.id.saveSchoolInfoTextView).performClick();
			settle();
			assertEquals(checks[step], toast());
		}
		school.findViewById(R.id.classRel).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// With the class set to item 0, the form is complete and saving succeeds.
		school.findViewById(R.id.saveSchoolInfoTextView).performClick();
		settle();
		assertEquals("完善学生信息成功", toast());
		assertTrue(school.isFinishing());
		JsonObject student;
		synchronized (server.store) {
			student = server.store.find("students", "userId", row.get("user_id").getAsInt());
			assertEquals("第一实验小学 三年级 1班", student.get("school_name").getAsString() + " "
					+ student.get("grade_name").getAsString() + " " + student.get("classroom").getAsString());
			// the child's name, gender and birthday are the profile's
			assertEquals("周妈妈 0 2016-05-01", student.get("realName").getAsString() + " "
					+ student.get("gender").getAsInt() + " " + student.get("strBirth").getAsString());
		}

		// The school screen's result goes back to the profile, which then passes the saved student
		// on its next open.
		shadowOf(profile).receiveResult(schoolIntent, Activity.RESULT_OK, shadowOf(school).getResultIntent());
		settle();
		Intent again = tap(profile, R.id.studentRel, FinishStudentSchoolActivity.class);
		assertEquals("三年级", ((StudentEntity) again.getSerializableExtra("student")).getGrade_name());
		FinishStudentSchoolActivity edit = start(FinishStudentSchoolActivity.class, again);
		settle();
		assertEquals("第一实验小学", edit.schoolInput.getText().toString());
		edit.findViewById(R.id.classRel).performClick();
		// Class item 3 is saved as class 4.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		edit.findViewById(R.id.saveSchoolInfoTextView).performClick();
		settle();
		assertEquals("保存成功", toast());
		synchronized (server.store) {
			// The student object read earlier is the store's own row, so it shows the edit.
			assertEquals("4班", student.get("classroom").getAsString());
			// Editing updated the one student row instead of adding a second.
			assertEquals(1, server.store.where("students", "userId", row.get("user_id").getAsInt()).size());
		}
	}

	@Test
	public void myPointsAndTheWaysToEarnThem() throws Exception {
		member("13910000041", 120, "孙妈妈");
		MyScoreActivity score = start(MyScoreActivity.class);
		assertEquals("120", text(score, R.id.myScoreTextView));
		tap(score, R.id.finishMyInfoRel, It_is_me_Activity.class);
		tap(score, R.id.putQuestionRel, PutQuestionsToActivity.class);
		tap(score, R.id.articleRel, GrowingSCActivity.class);
	}

	/** Opens the points mall, then a product's page from the hot-sale grid. */
	static ScoreCityDetailActivity openProduct(String name) {
		ScoreCityActivity mall = start(ScoreCityActivity.class);
		settle();
		AdapterView<?> hot = mall.findViewById(R.id.myGridView2);
		int position = 0;
		// Walks the hot-sale grid until the product with this name is found.
		while (!((com.welrera.pd.Entity.Product) hot.getAdapter().getItem(position)).getpName().equals(name)) {
			position++;
		}
		tapItem(hot, position);
		// The grid tap's intent opens the product page.
		return start(ScoreCityDetailActivity.class, started(mall));
	}

	static ScoreCityAddAdressActivity openExchange(String name) {
		ScoreCityDetailActivity detail = openProduct(name);
		return start(ScoreCityAddAdressActivity.class,
				tap(detail, R.id.iwantExchageTextView, ScoreCityAddAdressActivity.class));
	}

	/** Edits one field of the address screen in its popup. */
	static void fill(ScoreCityAddAdressActivity address, int row, String value) {
		// Clicking the row opens a dialog with one input, and its OK applies the typed value.
		address.findViewById(row).performClick();
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) popup.findViewById(R.id.edtInput)).setText(value);
		popup.findViewById(R.id.okDialogTextView).performClick();
	}

	@Test
	public void pointsMallShowsBothGridsMyPointsAndAProduct() throws Exception {
		member("13910000042", 350, "吴妈妈");
		ScoreCityActivity mall = start(ScoreCityActivity.class);
		settle();
		AdapterView<?> exchange = mall.findViewById(R.id.myGridView1);
		AdapterView<?> hot = mall.findViewById(R.id.myGridView2);
		// The exchange grid shows 4 products and the hot-sale grid 6.
		assertEquals(4, count(exchange));
		assertEquals(6, count(hot));
		assertEquals("350", text(mall, R.id.myScoreNumTextView));
		assertEquals("家庭教育读本", rowText(hot, 0, R.id.shopNameTextView));
		assertEquals("100", rowText(hot, 0, R.id.shopPriceTextView));

		tapItem(exchange, 1);
		ScoreCityDetailActivity detail = start(ScoreCityDetailActivity.class, started(mall));
		assertEquals("学习桌台灯", text(detail, R.id.nameTextView));
		assertEquals("500", text(detail, R.id.shopPriceTextView));
		assertEquals("159.0", text(detail, R.id.marketPriceTextView));
	}

	@Test
	public void productIsExchangedForPoints() throws Exception {
		JsonObject row = member("13910000043", 350, "郑妈妈");
		ScoreCityAddAdressActivity address = openExchange("儿童绘本套装");
		assertEquals("郑妈妈", text(address, R.id.nameTextView));
		assertEquals("13910000043", text(address, R.id.telTextView));
		fill(address, R.id.addressRel, "北京市东城区幸福路1号");
		address.findViewById(R.id.iwantExchageTextView).performClick();
		settle();
		assertEquals("兑换成功", toast());
		assertEquals(ScoreCityActivity.class.getName(), next(address));
		assertTrue(address.isFinishing());
		synchronized (server.store) {
			// 350 points less 300 leaves 50, and product 10001's stock is left at 19.
			assertEquals(50, row.get("scores").getAsInt());
			assertEquals(19, server.store.find("products", "id", 10001).get("stock").getAsInt());
		}
	}

	@Test
	public void exchangeRefusedForMissingFieldsStockPointsOrGroup() throws Exception {
		JsonObject row = member("13910000044", 450, "冯妈妈");
		ScoreCityAddAdressActivity address = openExchange("学习桌台灯");
		// Each case clears one more check: no phone, no address, then 450 points against the
		// lamp's 500.
		String[][] cases = { { "", "", "请填写您的手机号码" }, { "13910000044", "", "请填写详细收货地址，确保及时收到物品" },
				{ "13910000044", "幸福路2号", "积分不足" } };
		for (String[] c : cases) {
			fill(address, R.id.telRel, c[0]);
			fill(address, R.id.addressRel, c[1]);
			address.findViewById(R.id.iwantExchageTextView).performClick();
			settle();
			assertEquals(c[2], toast());
		}
		// An empty recipient name is refused too.
		fill(address, R.id.nameRel, "");
		address.findViewById(R.id.iwantExchageTextView).performClick();
		settle();
		assertEquals("收件人姓名不能为空", toast());

		// With points and address valid, one product is out of stock and the other is for experts
		// only.
		String[][] products = { { "益智拼图", "商品库存不足" }, { "专家工作手册", "商品仅供专家兑换" } };
		for (String[] p : products) {
			ScoreCityAddAdressActivity other = openExchange(p[0]);
			fill(other, R.id.addressRel, "幸福路2号");
			other.findViewById(R.id.iwantExchageTextView).performClick();
			settle();
			assertEquals(p[1], toast());
		}
		synchronized (server.store) {
			// No exchange went through: the points stay at 450 and the member has no orders.
			assertEquals(450, row.get("scores").getAsInt());
			assertTrue(server.store.where("orders", "userId", row.get("user_id").getAsInt()).isEmpty());
		}
	}

	@Test
	public void exchangeHistoryPageByPage() throws Exception {
		JsonObject first = member("13910000045", 0, "陈妈妈");
		ScoreCityExchageHistoryActivity empty = start(ScoreCityExchageHistoryActivity.class);
		settle();
		// With no orders, the first page shows a toast and no rows.
		assertEquals("暂无数据", toast());
		assertEquals(0, count((MyListView) empty.findViewById(R.id.myListView)));
		// orders came since the empty first page, and the next page holds one
		for (int i = 0; i < 11; i++) {
			JsonObject order = new JsonObject();
			order.add("userId", first.get("user_id"));
			order.addProperty("productId", 10005);
			// 86400000 ms is one day, so each order is a day later than the one before and sorts
			// by time.
			order.addProperty("time", 1420113600000L + i * 86400000L);
			order.addProperty("state", 2);
			order.addProperty("orderId", "JG" + i);
			insert("orders", "id", order);
		}
		empty.onLoadMore();
		settle();
		// Load-more after the empty first page fetches the second page, which holds only the
		// eleventh order.
		assertEquals(1, count((MyListView) empty.findViewById(R.id.myListView)));

		JsonObject row = member("13910000046", 0, "褚妈妈");
		for (int i = 0; i < 12; i++) {
			JsonObject order = new JsonObject();
			order.add("userId", row.get("user_id"));
			order.addProperty("productId", 10005);
			order.addProperty("time", 1420113600000L + i * 86400000L);
			// Only the last and newest order is pending.
			order.addProperty("state", i == 11 ? 1 : 2);
			order.addProperty("orderId", "JF" + i);
			insert("orders", "id", order);
		}
		ScoreCityExchageHistoryActivity history = start(ScoreCityExchageHistoryActivity.class);
		settle();
		MyListView list = history.findViewById(R.id.myListView);
		// The first page holds 10 of the 12 orders.
		assertEquals(10, count(list));
		// Row 0 is the newest order, the pending one.
		assertEquals("订单号：JF11 待发货 2015-01-12", rowText(list, 0, R.id.orderNumTextView) + " "
				+ rowText(list, 0, R.id.shipStateTextView) + " " + rowText(list, 0, R.id.addTimeTextView));
		assertEquals("已发货", rowText(list, 1, R.id.shipStateTextView));
		history.onLoadMore();
		settle();
		// The second page brings the other 2.
		assertEquals(12, count(list));
		history.onLoadMore();
		settle();
		// A third load-more finds nothing and the list keeps 12.
		assertEquals(12, count(list));
	}
}
