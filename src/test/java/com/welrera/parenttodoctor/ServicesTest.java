/*
 * Robolectric tests that start the expert-service screens with the intents their callers would
 * build, act on their views, and check both the screen and the rows the local test server keeps in
 * its JSON store. Helpers read the seed expert and services straight from that store, post
 * purchases to the server so a test can begin already owning a service, and list a user's purchase
 * rows to see what paying, asking and booking changed. Each test logs in its own member number, so
 * purchase rows from one test never enter another's checks. The static PayTask.resultStatus is
 * shared by all tests, so every test that sets it puts it back in a finally block.
 */
package com.welrera.parenttodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrera.pd.Entity.MyBillCostEntity;
import com.welrera.pd.Entity.MyServiceProject;
import com.welrera.pd.Entity.SendMindCommentEntity;
import com.welrera.pd.Entity.ServiceProject;
import com.welrera.pd.Entity.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

/** Expert services: the service page, paying, using, booking, tipping, my services and my bill. */
public class ServicesTest extends AppTest {

	/**
	 * Builds the seed expert from the users row with user_id 901; buy() hard-codes the same 901 as
	 * expertid, so the two must agree.
	 */
	private static User expert() throws Exception {
		return user(find("users", "user_id", 901));
	}

	/** The seed expert's service 1 图文咨询, 2 电话咨询, 3 预约服务 or 4 私人专家. */
	private static ServiceProject service(int sid) {
		// Service rows sit at id 9000 plus the service number, so sid 3 reads row 9003, and Gson
		// maps that stored JSON onto the app's own ServiceProject type.
		return new Gson().fromJson(server.store.find("services", "id", 9000 + sid), ServiceProject.class);
	}

	/**
	 * Sends form as a request body to a path under jzww/ on the test server and returns the whole
	 * reply as one string.
	 */
	private static String post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "jzww/" + path).openConnection();
		// Turning on output makes HttpURLConnection send the body as a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the reply waits for the server to finish the request; the \A delimiter matches
		// only at the start of input, so next() returns the entire body as one token.
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	/** A paid purchase as the pay screen records it. */
	private static void buy(User user, int sid, int count) throws Exception {
		// Goes to the server directly rather than through the pay screen, so tests that only need
		// an owned service skip Alipay; count sets how many uses are bought, and the tests watch
		// that count fall as uses are spent.
		post("admin/parentsService/buyService.slh", "userid=" + user.getUser_id() + "&bid=" + (9000 + sid)
				+ "&expertid=901&count=" + count);
	}

	/**
	 * All purchase rows for the user, in store order; the tests read index 0 only after a single
	 * purchase.
	 */
	private static List<JsonObject> purchases(User user) {
		return where("purchases", "userid", user.getUser_id());
	}

	/** Starts a screen of the seed expert's service sid, as the screens before it start it. */
	private static <T extends Activity> T open(Class<T> screen, int sid, int mode) throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
		// Extras go under each spelling the screens read: servieType and serviceType,
		// servicProject and serviceProject, and the expert under both expertInfo and user. The
		// tests pass mode 2 when the buy button should show and mode 1 for an already bought
		// service, where the buy row is hidden.
		intent.putExtra("servieType", sid).putExtra("ismyServiceOrAll", mode);
		intent.putExtra("expertInfo", expert()).putExtra("servicProject", service(sid));
		intent.putExtra("serviceType", sid).putExtra("serviceProject", service(sid)).putExtra("user", expert());
		return start(screen, intent);
	}

	/**
	 * Without a login the buy button leads to the login screen; after logging in, the same tap
	 * opens the pay screen with the service type, service row and expert carried over.
	 */
	@Test
	public void servicePageShowsPriceAndBuyLeadsToPayScreen() throws Exception {
		BuyProfessorServiceActivity page = open(BuyProfessorServiceActivity.class, 1, 2);
		String text = screenText(page);
		assertTrue(text, text.contains("图文咨询") && text.contains("30元/次") && text.contains("￥30元")
				&& text.contains("周明远") && text.contains("服务介绍：通过文字、图片进行咨询"));
		tap(page, R.id.buyServiceTextView, LoginActivity.class);

		loginMember("13990001001");
		page = open(BuyProfessorServiceActivity.class, 1, 2);
		Intent pay = tap(page, R.id.buyServiceTextView, BuyServicePayWayActivity.class);
		assertEquals(1, pay.getIntExtra("serviceType", 0));
		// 9001 is service(1): 9000 plus sid 1.
		assertEquals(9001, ((ServiceProject) pay.getSerializableExtra("serviceProject")).getId());
		assertEquals(901, ((User) pay.getSerializableExtra("expertInfo")).getUser_id());
	}

	/**
	 * Three uses at 30.0 each give a total of 90.0; a payment the SDK reports as failed records
	 * nothing, and a successful one records the count and price and then shows as a -90 line in
	 * the bill.
	 */
	@Test
	public void payForServicesUnpaidLeavesNoPurchaseAndPaidRecordsTheTotal() throws Exception {
		User me = loginMember("13990001002");
		BuyServicePayWayActivity pay = open(BuyServicePayWayActivity.class, 1, 2);
		assertTrue(screenText(pay).contains("30.0元/次"));
		type(pay, R.id.amountEditText, "3");
		assertEquals("90.0元", text(pay, R.id.totalPriceTextView));

		pay.findViewById(R.id.alipayButton).performClick();
		waitToast("支付失败");
		assertTrue(purchases(me).isEmpty());

		// Only while the status is 9000 does the screen report success; the finally puts 6001 back
		// so a failed assertion cannot leave later tests paying successfully.
		PayTask.resultStatus = "9000";
		try {
			pay.findViewById(R.id.alipayButton).performClick();
			waitToast("购买服务成功");
		} finally {
			PayTask.resultStatus = "6001";
		}
		assertTrue(pay.isFinishing());
		JsonObject bought = purchases(me).get(0);
		assertEquals(3, bought.get("count").getAsInt());
		assertEquals(90, bought.get("price").getAsInt());
		// One row, checked again after the paid attempt, shows the earlier failed attempt left
		// nothing behind.
		assertEquals(1, purchases(me).size());
		MyBillInfoActivity bill = start(MyBillInfoActivity.class);
		ListView billList = bill.findViewById(R.id.myListView);
		// The bill fills its list after starting, so the test waits for its single row before
		// reading the screen.
		waitUntil(() -> count(billList) == 1);
		assertTrue(screenText(bill).contains("-90"));
	}

	/**
	 * In the owned view the buy row is gone and the ask button depends on the type: photo
	 * questions open the question screen, phone and booked services open the booking form, and the
	 * private expert service asks in a dialog which way to go.
	 */
	@Test
	public void boughtServiceLeadsToItsConsultation() throws Exception {
		loginMember("13990001003");
		BuyProfessorServiceActivity page = open(BuyProfessorServiceActivity.class, 1, 1);
		assertEquals(View.GONE, page.findViewById(R.id.buyServiceRel).getVisibility());
		Intent ask = tap(page, R.id.iWantConsultTwzxTextView, PhotoAdvisoryQuestionsToActivity.class);
		assertEquals(901, ((User) ask.getSerializableExtra("user")).getUser_id());

		for (int sid = 2; sid <= 3; sid++) {
			page = open(BuyProfessorServiceActivity.class, sid, 1);
			Intent book = tap(page, R.id.iWantConsultTextView, YufwFinishInfoActivity.class);
			assertEquals(sid, book.getIntExtra("servieType", 0));
		}

		page = open(BuyProfessorServiceActivity.class, 4, 1);
		page.findViewById(R.id.iWantConsultTextView).performClick();
		// The dialog's neutral button leads to the plain question screen and its positive one to a
		// screen given servieType 4; idling the main looper lets each click's posted start run
		// before it is checked.
		AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("有效期内，均可到私人专家服务使用图文咨询和电话咨询", shadowOf(choice).getMessage().toString());
		choice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(PutQuestionsToActivity.class.getName(), next(page));
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(4, started(page).getIntExtra("servieType", 0));
	}

	/**
	 * One bought use is spent by one question: the question is locked to the expert, its photo is
	 * uploaded and linked in the text, the purchase's left count reaches 0, and a second question
	 * is refused while the screen stays open.
	 */
	@Test
	public void photoConsultationSpendsTheBoughtServiceUntilNoneIsLeft() throws Exception {
		User me = loginMember("13990001004");
		buy(me, 1, 1);
		PhotoAdvisoryQuestionsToActivity ask = open(PhotoAdvisoryQuestionsToActivity.class, 1, 1);
		assertTrue(screenText(ask).contains("向 周明远 提问"));
		type(ask, R.id.editContent, "孩子写作业总是拖拉");
		GridView grid = ask.findViewById(R.id.noScrollgridview);
		// Tapping the first grid cell opens the picture picker, whose result is supplied here as
		// an 8x8 PNG written to a temporary file.
		grid.performItemClick(null, 0, 0);
		Intent pick = started(ask);
		assertEquals(SelectPicPLActivity.class.getName(), pick.getComponent().getClassName());
		File photo = File.createTempFile("photo", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("picUrl", photo.getPath()));
		assertEquals(2, count(grid));

		ask.findViewById(R.id.twBtn).performClick();
		waitToast("提问成功，请等待专家回复");
		assertTrue(ask.isFinishing());
		JsonObject question = find("contents", "user_id", me.getUser_id());
		assertEquals("901", question.get("locking_people").getAsString());
		String txt = question.get("txt").getAsString();
		// The text ends with the photo's address in square brackets, as in text[url]; taking from
		// just after the [ up to but not including the final ] leaves the bare address, whose
		// download must be the same size as the local file.
		assertTrue(txt, txt.startsWith("孩子写作业总是拖拉[http://"));
		assertEquals(photo.length(), fetch(txt.substring(txt.indexOf('[') + 1, txt.length() - 1)).length);
		assertEquals(0, purchases(me).get(0).get("left").getAsInt());

		ask = open(PhotoAdvisoryQuestionsToActivity.class, 1, 1);
		ask.findViewById(R.id.twBtn).performClick();
		waitToast("您没有购买此服务，不能发布");
		assertFalse(ask.isFinishing());
	}

	/**
	 * Opens the date popup from the time field, moves its year wheel by yearOffset from the value
	 * it opened on (-1 gives last year, 1 next year), and confirms with the popup's
	 * textview_dialog_album button.
	 */
	private static void pickDate(YufwFinishInfoActivity book, int yearOffset) {
		book.findViewById(R.id.endTimeTextView).performClick();
		View picker = book.datePopup.getContentView();
		NumberPicker year = picker.findViewById(R.id.year);
		year.setValue(year.getValue() + yearOffset);
		picker.findViewById(R.id.textview_dialog_album).performClick();
	}

	/**
	 * The booking form fills the phone from the logged-in member and checks its fields in a fixed
	 * order, one toast per click: empty details, empty phone, a phone that is not 11 digits, then
	 * a time not after now.
	 */
	@Test
	public void bookingChecksItsFieldsAndRefusesAPastDate() throws Exception {
		User me = loginMember("13990001005");
		buy(me, 2, 1);
		YufwFinishInfoActivity book = open(YufwFinishInfoActivity.class, 2, 1);
		EditText phone = book.findViewById(R.id.yyfwPhoneEditTextView);
		assertEquals("13990001005", phone.getText().toString());
		View submit = book.findViewById(R.id.iwantReservationTextView);
		submit.performClick();
		assertEquals("预约信息不能为空", toast());
		type(book, R.id.yyfwInfoEditTextView, "孩子最近情绪低落，想电话咨询");
		phone.setText("");
		submit.performClick();
		assertEquals("联系电话不能为空", toast());
		// Seven digits pass the empty check and fail the length check.
		phone.setText("1399000");
		submit.performClick();
		assertEquals("请输入11位正确的手机号", toast());
		phone.setText("13990001005");
		pickDate(book, -1);
		submit.performClick();
		assertEquals("预约时间必须大于当前时间", toast());

		pickDate(book, 1);
		String date = text(book, R.id.endTimeTextView);
		// If this year is Y, the field must start with Y+1 followed by a dash, showing the year
		// wheel's change reached the shown date.
		assertTrue(date, date.startsWith((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-"));
		submit.performClick();
		waitToast("预约成功");
		assertTrue(book.isFinishing());
		// Booking service 2 stores a reserve of type 1 and spends the one bought use.
		JsonObject reserve = find("reserves", "uid", me.getUser_id());
		assertEquals(1, reserve.get("type").getAsInt());
		assertEquals(0, purchases(me).get(0).get("left").getAsInt());
	}

	/**
	 * Sending a tip needs a description before it needs a login; once both are present the tip
	 * goes through the pay screen as a tip payment, and after success, reopening the screen shows
	 * it first on the wall.
	 */
	@Test
	public void tipGoesThroughThePayScreenOntoTheWall() throws Exception {
		Intent intent = new Intent().putExtra("expertInfo", expert());
		SendMindActivity mind = start(SendMindActivity.class, intent);
		waitUntil(() -> screenText(mind).contains("谢谢周老师的耐心解答"));
		EditText desp = mind.findViewById(R.id.sendMindDespEditText);
		assertEquals("描述不能为空", toastOnClick(mind, R.id.sendMindSubmit));
		desp.setText("感谢老师");
		assertEquals("您还没有登录，登录之后即可操作", toastOnClick(mind, R.id.sendMindSubmit));

		User me = loginMember("13990001006");
		SendMindActivity mine = start(SendMindActivity.class, intent);
		// The ten-yuan choice becomes the 10.0 total on the pay screen.
		mine.findViewById(R.id.tenYuanRadioButton).performClick();
		type(mine, R.id.sendMindDespEditText, "感谢老师的建议");
		mine.findViewById(R.id.sendMindSubmit).performClick();
		// Submitting only records the start of the pay screen, so the test starts that screen
		// itself from the recorded intent.
		Intent payIntent = started(mine);
		BuyServicePayWayActivity pay = start(BuyServicePayWayActivity.class, payIntent);
		assertTrue(screenText(pay).contains("送心意"));
		assertEquals("10.0元", text(pay, R.id.totalPriceTextView));
		PayTask.resultStatus = "9000";
		try {
			pay.findViewById(R.id.alipayButton).performClick();
			waitToast("送心意成功");
		} finally {
			PayTask.resultStatus = "6001";
		}

		SendMindActivity again = start(SendMindActivity.class, intent);
		ListView wall = again.findViewById(R.id.myListView);
		// The seed thank-you is already on the wall, so two items means the new tip has arrived;
		// it is read at index 0 because the wall lists it first.
		waitUntil(() -> count(wall) >= 2);
		SendMindCommentEntity first = (SendMindCommentEntity) wall.getAdapter().getItem(0);
		assertEquals(me.getUser_id(), first.getUserId());
		assertEquals(10, first.getAccount());
		assertEquals("感谢老师的建议", first.getDescription());
	}

	/**
	 * Two bought uses of service 1 give the photo-consultation badge the value 1 and leave the
	 * phone badge hidden; opening that type lists the purchase and clears its unread flag on the
	 * server, and the badge drops to 0 once the screen resumes.
	 */
	@Test
	public void myServicesByTypeClearTheirUnreadCountOnOpening() throws Exception {
		User me = loginMember("13990001007");
		buy(me, 1, 2);
		// A controller is kept, unlike start(), so the test can pause and resume this same screen
		// and make it reload its counts.
		org.robolectric.android.controller.ActivityController<MyServiceActivity> shown = Robolectric
				.buildActivity(MyServiceActivity.class).setup();
		MyServiceActivity services = shown.get();
		TextView twzx = services.findViewById(R.id.twzxCountTextView);
		waitUntil(() -> twzx.getVisibility() == View.VISIBLE);
		assertEquals("1", twzx.getText().toString());
		assertEquals(View.GONE, services.findViewById(R.id.dhzxCountTextView).getVisibility());

		services.findViewById(R.id.twzxRel).performClick();
		Intent open = started(services);
		assertEquals(1, open.getIntExtra("serviceType", 0));
		MyServiceListActivity list = start(MyServiceListActivity.class, open);
		ListView listView = list.findViewById(R.id.myListView);
		waitUntil(() -> count(listView) == 1);
		MyServiceProject project = (MyServiceProject) listView.getAdapter().getItem(0);
		// Each list item carries the expert's user model and the bought service rows; row 9001 is
		// service 1.
		assertEquals("周明远", project.getUserModel().getRealname());
		assertEquals(9001, project.getExpertBusinessReturn().get(0).getId());
		assertEquals(View.GONE, list.findViewById(R.id.noServiceGoBuyRel).getVisibility());
		listView.performItemClick(null, 0, 0);
		Intent professor = started(list);
		assertEquals(ProfessorActivity.class.getName(), professor.getComponent().getClassName());
		assertEquals(1, professor.getIntExtra("type", 0));

		// The flag is cleared by the list's own request, so the test waits for the store to change
		// before resuming the first screen.
		waitUntil(() -> !purchases(me).get(0).get("unread").getAsBoolean());
		shown.pause().resume();
		waitUntil(() -> "0".equals(twzx.getText().toString()));

		// This member has no type 3 purchase, so the empty panel shows and its buy button leads to
		// the parent question screen.
		MyServiceListActivity none = start(MyServiceListActivity.class, new Intent().putExtra("serviceType", 3));
		waitUntil(() -> none.findViewById(R.id.noServiceGoBuyRel).getVisibility() == View.VISIBLE);
		tap(none, R.id.buyServiceTextView, QuestionOfParentActivity.class);
	}

	/**
	 * The bill starts empty; after two purchases a refresh lists them newest first, and a
	 * load-more picks up a third made later.
	 */
	@Test
	public void myBillListsPaymentsNewestFirstAndPullingFetchesNewOnes() throws Exception {
		User me = loginMember("13990001008");
		MyBillInfoActivity bill = start(MyBillInfoActivity.class);
		waitToast("暂无数据");
		buy(me, 3, 1);
		buy(me, 4, 2);
		ListView list = bill.findViewById(R.id.myListView);
		// Purchases made after the screen opened appear only once onRefresh asks the server again.
		bill.onRefresh();
		waitUntil(() -> count(list) == 2);
		MyBillCostEntity newest = (MyBillCostEntity) list.getAdapter().getItem(0);
		assertEquals("私人专家", newest.getExpertBusinessReturn().getExpertServices().getsName());
		// 600 is the recorded total for the two service 4 uses.
		assertEquals(600, newest.getPrice());
		buy(me, 1, 1);
		bill.onLoadMore();
		waitUntil(() -> count(list) == 3);
		// The other two rows are 600 for service 4 and 30 for the single service 1 use, as the pay
		// test priced it, so the -200 line is the single service 3 use.
		assertTrue(screenText(bill).contains("-200"));
	}
}
