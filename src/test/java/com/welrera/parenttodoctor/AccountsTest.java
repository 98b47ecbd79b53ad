/*
 * Drives the login, registration, password-reset, password-change, logout and return-check screens
 * under Robolectric against the shared stub server. Each test uses its own phone numbers, so rows
 * left in the shared store by one test do not affect another. Helpers read and write that store's
 * rows while holding its lock. Taps and typing go through AppTest's helpers. Results are checked
 * through toasts, popups, dialogs, started activities, UserManager, JPush state and store rows.
 */
package com.welrera.parenttodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrera.parenttodoctor.wxapi.WXEntryActivity;
import com.welrera.pd.Tools.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import pdserver.StubServer;

/** The account jobs J1–J7 from their screens, the login states, the verify-code rules and the forced logout. */
public class AccountsTest extends AppTest {

	/** Taps the view and waits for the login popup; returns its text. */
	private static String popupOnClick(Activity activity, int id) {
		// The popup shown before the tap is recorded so that the wait ends only when a new popup
		// appears. An older popup left from an earlier check would otherwise satisfy the wait at
		// once.
		PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		activity.findViewById(id).performClick();
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return ((TextView) popup.getContentView().findViewById(R.id.weixinDespLableTextView)).getText().toString();
	}

	/**
	 * Returns the first verify_codes row for the phone whose purpose matches, such as "regist" or
	 * "retrieve", or null when no code was issued. inputChecksStopTheRequests relies on that null.
	 */
	private static String code(String phone, String purpose) {
		for (JsonObject row : where("verify_codes", "phone", phone)) {
			if (purpose.equals(row.get("purpose").getAsString())) {
				return row.get("code").getAsString();
			}
		}
		return null;
	}

	private static String password(String phone) {
		return find("users", "username", phone).get("password").getAsString();
	}

	/** Sets a key of a users row, as only tests may (invited, disabled, membership). */
	private static void set(String phone, String key, Object value) {
		// memberRow runs first, so the row exists, is invited and has a year of membership before
		// the one key is overwritten. set("…", "invited", false) therefore produces an existing
		// member who is simply not invited. Holding the store's lock keeps server threads from
		// reading the row mid-change.
		synchronized (server.store) {
			JsonObject row = memberRow(phone, "abc123");
			row.add(key, StubServer.GSON.toJsonTree(value));
		}
	}

	@Test
	public void logInFromLoginActivityAndLoginFragment() throws Exception {
		memberRow("13940000001", "abc123");
		// Push is stopped first so that the later isPushStopped check proves the login turned it
		// back on.
		JPushInterface.stopPush(RuntimeEnvironment.getApplication());
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.username, "13940000001");
		type(login, R.id.psw, "abc123");
		assertEquals("登陆成功", toastOnClick(login, R.id.loginButton));
		assertEquals(MainTabActivity.class.getName(), next(login));
		assertEquals("13940000001", UserManager.getInstance().getCurrentUser().getUsername());
		assertFalse(JPushInterface.isPushStopped(login));
		assertEquals(Collections.singleton("13940000001"), JPushInterface.getTags());

		// After logout the login screen comes back with the last phone and password filled in, so
		// saved credentials outlive the logout.
		UserManager.getInstance().logout();
		login = start(LoginActivity.class);
		assertEquals("13940000001", text(login, R.id.username));
		assertEquals("abc123", text(login, R.id.psw));

		memberRow("13940000002", "abc456");
		MainTabActivity tabs = start(MainTabActivity.class);
		((RadioButton) tabs.findViewById(R.id.radioButton5)).setChecked(true);
		waitUntil(() -> tabs.findViewById(R.id.loginButton) != null);
		type(tabs, R.id.username, "13940000002");
		type(tabs, R.id.psw, "abc456");
		tabs.findViewById(R.id.loginButton).performClick();
		// A successful login from the tab form is seen as the home tab becoming checked.
		waitUntil(() -> ((RadioButton) tabs.findViewById(R.id.radioButton1)).isChecked());
		assertEquals("13940000002", UserManager.getInstance().getCurrentUser().getUsername());
		assertEquals("abc456", UserManager.getInstance().getSavedPassword());
		assertEquals(Collections.singleton("13940000002"), JPushInterface.getTags());
	}

	@Test
	public void loginStatesThreeToSeven() {
		set("13940000011", "is_disabled", 1);
		set("13940000012", "member_until", System.currentTimeMillis() - 1000);
		set("13940000013", "invited", false);

		LoginActivity login = start(LoginActivity.class);
		// Phone 19 has no row, so the server answers that the account does not exist.
		type(login, R.id.username, "13940000019");
		type(login, R.id.psw, "abc123");
		assertEquals("账户不存在", toastOnClick(login, R.id.loginButton));
		type(login, R.id.username, "13940000011");
		type(login, R.id.psw, "abc999");
		// Phone 11 is disabled, yet a wrong password is reported first: the password is checked
		// before the account state.
		assertEquals("密码错误", toastOnClick(login, R.id.loginButton));
		type(login, R.id.psw, "abc123");
		assertEquals(login.getString(R.string.weixin_gzh_disable), popupOnClick(login, R.id.loginButton));
		type(login, R.id.username, "13940000013");
		assertEquals(login.getString(R.string.weixin_gzh_add), popupOnClick(login, R.id.loginButton));
		type(login, R.id.username, "13940000012");
		assertEquals(login.getString(R.string.weixin_gzh_expired), popupOnClick(login, R.id.loginButton));
		// No activity is started and no user is stored for any of the refused states.
		assertNull(started(login));
		assertNull(UserManager.getInstance().getCurrentUser().getUsername());
	}

	@Test
	public void weChatSignInIsDeclinedAndTheLoginScreenStays() {
		LoginActivity login = start(LoginActivity.class);
		// The WeChat entry activity finishes straight away and starts nothing, so the login screen
		// stays open.
		Intent answer = tap(login, R.id.weixinLoginImageView, WXEntryActivity.class);
		WXEntryActivity entry = start(WXEntryActivity.class, answer);
		assertTrue(entry.isFinishing());
		assertFalse(login.isFinishing());
		assertNull(started(entry));
		assertNull(UserManager.getInstance().getCurrentUser().getUsername());
	}

	@Test
	public void registerWithSmsCodeThenLoginIsStoppedAsNotInvited() {
		RegisterActivity register = start(RegisterActivity.class);
		Intent agreement = tap(register, R.id.agreeXieTextView, ShowWebViewActivity.class);
		ShowWebViewActivity page = start(ShowWebViewActivity.class, agreement);
		String url = shadowOf((WebView) page.findViewById(R.id.showWebView)).getLastLoadedUrl();
		// The agreement page is loaded from the server's base URL, so it is served by the stub.
		assertEquals(server.baseUrl() + "jzww/user_protocol.html", url);

		type(register, R.id.userName, "13940000020");
		type(register, R.id.psw, "abc123");
		type(register, R.id.pswAgin, "abc123");
		assertEquals("验证码已发送", toastOnClick(register, R.id.buttonYan));
		TextView codeButton = register.findViewById(R.id.buttonYan);
		assertFalse(codeButton.isClickable());
		waitUntil(() -> codeButton.getText().toString().endsWith("秒后重新获取"));
		// Setting the countdown to 0 ends it. The button then becomes clickable again and shows
		// its original label.
		register.countdownSeconds = 0;
		waitUntil(() -> codeButton.isClickable());
		assertEquals("获取验证码", codeButton.getText().toString());

		// The SMS code is read from the store, because the stub only records it there.
		type(register, R.id.textYan, code("13940000020", "regist"));
		assertEquals("注册成功", toastOnClick(register, R.id.next));
		assertTrue(register.isFinishing());

		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.username, "13940000020");
		type(login, R.id.psw, "abc123");
		// A fresh registration is not invited, so logging in with it shows the "add" popup and
		// stores no user.
		assertEquals(login.getString(R.string.weixin_gzh_add), popupOnClick(login, R.id.loginButton));
		assertNull(UserManager.getInstance().getCurrentUser().getUsername());
	}

	@Test
	public void resetForgottenPasswordInTwoSteps() {
		memberRow("13940000030", "abc123");
		LoginActivity login = start(LoginActivity.class);
		Intent next = tap(login, R.id.forgetpsw, ForgetPswActivity.class);
		ForgetPswActivity forget = start(ForgetPswActivity.class, next);
		// Step one uses the psw and pswmORE fields for the phone and the code. Step two reuses the
		// same fields for the new password and its confirmation.
		type(forget, R.id.psw, "13940000030");
		assertEquals("验证码已发送", toastOnClick(forget, R.id.buttonYan));
		type(forget, R.id.pswmORE, code("13940000030", "retrieve"));
		assertEquals("验证码正确", toastOnClick(forget, R.id.next));
		assertEquals("完成", text(forget, R.id.next));
		type(forget, R.id.psw, "new456");
		type(forget, R.id.pswmORE, "new456");
		assertEquals("修改成功，请重新登录", toastOnClick(forget, R.id.next));
		assertTrue(forget.isFinishing());
		assertEquals("new456", password("13940000030"));
		// Ending the countdown and waiting for the code button puts the screen back to its idle
		// state before the test ends.
		forget.countdownSeconds = -1;
		waitUntil(() -> forget.findViewById(R.id.buttonYan).isClickable());
	}

	@Test
	public void verifyCodeRules() {
		memberRow("13940000040", "abc123");
		memberRow("13940000041", "abc123");
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.userName, "13940000040");
		// An already registered phone is refused before any code is sent.
		assertEquals("该用户名已被注册", toastOnClick(register, R.id.buttonYan));

		type(register, R.id.userName, "13940000042");
		type(register, R.id.psw, "abc123");
		type(register, R.id.pswAgin, "abc123");
		toastOnClick(register, R.id.buttonYan);
		String code42 = code("13940000042", "regist");
		type(register, R.id.userName, "13940000043");
		// The code button stays unclickable during a countdown, so the countdown is ended before
		// asking for a code for phone 43.
		register.countdownSeconds = -1;
		waitUntil(() -> register.findViewById(R.id.buttonYan).isClickable());
		toastOnClick(register, R.id.buttonYan);
		type(register, R.id.textYan, code42);
		// The code issued for phone 42 is rejected for phone 43, so codes are tied to their phone.
		assertEquals("验证码输入错误", toastOnClick(register, R.id.next));
		type(register, R.id.textYan, code("13940000043", "regist"));
		type(register, R.id.psw, "abcdef");
		type(register, R.id.pswAgin, "abcdef");
		// "abcdef" has no digit, so it fails the mixed digits-and-letters rule, and no user row is
		// created for 43.
		assertEquals("密码必须是6-16位数字和字母组合", toastOnClick(register, R.id.next));
		assertNull(find("users", "username", "13940000043"));

		ForgetPswActivity forget = start(ForgetPswActivity.class);
		type(forget, R.id.psw, "13940000040");
		toastOnClick(forget, R.id.buttonYan);
		// Prefixing "x" makes the code wrong for certain.
		type(forget, R.id.pswmORE, "x" + code("13940000040", "retrieve"));
		assertEquals("验证码错误", toastOnClick(forget, R.id.next));
		ForgetPswActivity other = start(ForgetPswActivity.class);
		type(other, R.id.psw, "13940000041");
		toastOnClick(other, R.id.buttonYan);
		// The code of the first phone, entered for the second one: the reset is refused.
		type(other, R.id.pswmORE, code("13940000040", "retrieve"));
		assertEquals("验证码正确", toastOnClick(other, R.id.next));
		type(other, R.id.psw, "new789");
		type(other, R.id.pswmORE, "new789");
		toastOnClick(other, R.id.next);
		// The final reset for phone 41 is refused: the screen stays open and neither phone's
		// password changes.
		assertFalse(other.isFinishing());
		assertEquals("abc123", password("13940000041"));
		assertEquals("abc123", password("13940000040"));
		// The chained assignment sets all three countdowns to -1, so all three code buttons
		// return.
		register.countdownSeconds = forget.countdownSeconds = other.countdownSeconds = -1;
		waitUntil(() -> register.findViewById(R.id.buttonYan).isClickable()
				&& forget.findViewById(R.id.buttonYan).isClickable() && other.findViewById(R.id.buttonYan).isClickable());
	}

	@Test
	public void changePasswordFromSettings() throws Exception {
		loginMember("13940000050");
		SettingActivity setting = start(SettingActivity.class);
		Intent next = tap(setting, R.id.modify_password, UpdatePswWordActivity.class);
		UpdatePswWordActivity update = start(UpdatePswWordActivity.class, next);
		// A wrong old password is reported first. A mismatched confirmation is reported next, and
		// only a matching pair is saved to the store.
		type(update, R.id.oldPswEditText, "abc999");
		type(update, R.id.newPswEditText, "new123");
		type(update, R.id.yesPswEditText, "new123");
		assertEquals("原密码错误", toastOnClick(update, R.id.tijiaoTextView));
		type(update, R.id.oldPswEditText, "abc123");
		type(update, R.id.yesPswEditText, "new124");
		assertEquals("两次密码不一致", toastOnClick(update, R.id.tijiaoTextView));
		type(update, R.id.yesPswEditText, "new123");
		assertEquals("密码更改成功", toastOnClick(update, R.id.tijiaoTextView));
		assertTrue(update.isFinishing());
		assertEquals("new123", password("13940000050"));
	}

	@Test
	public void logOutFromSettingsStopsPush() throws Exception {
		loginMember("13940000060");
		// Push is resumed first so that the logout can be seen stopping it.
		JPushInterface.resumePush(RuntimeEnvironment.getApplication());
		UserActivity user = start(UserActivity.class);
		Intent next = tap(user, R.id.ysettingRel, SettingActivity.class);
		// Settings is built from the intent tap returned, so its result can be handed back to
		// UserActivity below.
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, next).setup();
		SettingActivity setting = controller.get();
		setting.findViewById(R.id.log_out).performClick();
		assertNull(UserManager.getInstance().getCurrentUser().getUsername());
		assertTrue(JPushInterface.isPushStopped(setting));
		assertTrue(setting.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
		// Delivering RESULT_OK to UserActivity makes it finish, as a logout from Settings
		// requires.
		shadowOf(user).receiveResult(next, Activity.RESULT_OK, null);
		assertTrue(user.isFinishing());
	}

	@Test
	public void inputChecksStopTheRequests() {
		LoginActivity login = start(LoginActivity.class);
		assertEquals("用户名不能为空", toastOnClick(login, R.id.loginButton));
		type(login, R.id.username, "13940000070");
		assertEquals("密码不能为空", toastOnClick(login, R.id.loginButton));

		RegisterActivity register = start(RegisterActivity.class);
		// Ten digits fail the phone format check before anything is sent.
		type(register, R.id.userName, "1394000007");
		assertEquals("请输入正确的手机号码", toastOnClick(register, R.id.buttonYan));
		type(register, R.id.userName, "13940000071");
		type(register, R.id.psw, "abc123");
		type(register, R.id.pswAgin, "abc124");
		assertEquals("两次密码不一致", toastOnClick(register, R.id.buttonYan));
		// No code row exists for phone 71, which shows the password mismatch stopped the code
		// request.
		assertNull(code("13940000071", "regist"));
		assertEquals("请检查验证码", toastOnClick(register, R.id.next));
		type(register, R.id.textYan, "123456");
		((CheckBox) register.findViewById(R.id.agreeXieCheckBox)).setChecked(false);
		assertEquals("请同意家长问问使用协议", toastOnClick(register, R.id.next));

		ForgetPswActivity forget = start(ForgetPswActivity.class);
		type(forget, R.id.psw, "139");
		assertEquals("请输入正确手机号码", toastOnClick(forget, R.id.buttonYan));
		assertEquals("验证码输入不能为空", toastOnClick(forget, R.id.next));

		UpdatePswWordActivity update = start(UpdatePswWordActivity.class);
		// Empty fields are reported in order: the old password, then the new one, then the
		// confirmation.
		assertEquals("原密码输入不能为空", toastOnClick(update, R.id.tijiaoTextView));
		type(update, R.id.oldPswEditText, "abc123");
		assertEquals("新密码输入不能为空", toastOnClick(update, R.id.tijiaoTextView));
		type(update, R.id.newPswEditText, "abc456");
		assertEquals("确认密码输入不能为空", toastOnClick(update, R.id.tijiaoTextView));
	}

	@Test
	public void comingBackWithAStoppedAccountForcesLogout() throws Exception {
		// The shadow's process list is emptied below before each return to the screen.
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(
				android.content.Context.ACTIVITY_SERVICE);
		loginMember("13940000080");
		set("13940000080", "invited", false);
		// Starting Settings for a logged-in but uninvited account makes the app show the
		// invitation dialog.
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("添加客服微信\n获取邀请码"));

		// To the background and back: the account is now disabled, then expired.
		shadowOf(am).setProcesses(Collections.emptyList());
		set("13940000080", "is_disabled", 1);
		// On this return the check sees is_disabled and shows a new dialog. The wait compares
		// against the previous dialog object to catch it.
		controller.pause().stop().restart().resume();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		AlertDialog disabled = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(disabled).getMessage().toString().startsWith("您的账户已被禁用"));
		set("13940000080", "is_disabled", 0);
		set("13940000080", "member_until", System.currentTimeMillis() - 1000);
		// The next return sees the membership that ended a second ago.
		controller.pause().stop().restart().resume();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != disabled);
		AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(expired).getMessage().toString().startsWith("您的会员已过期"));

		// Push is resumed so that the forced logout can be seen stopping it.
		JPushInterface.resumePush(RuntimeEnvironment.getApplication());
		expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's follow-up work is posted to the main looper, so the looper is idled before
		// checking the logout.
		ShadowLooper.idleMainLooper();
		assertNull(UserManager.getInstance().getCurrentUser().getUsername());
		assertTrue(JPushInterface.isPushStopped(controller.get()));
		// Confirming the expiry dialog clears the user, stops push, starts LoginActivity and
		// finishes Settings.
		assertEquals(LoginActivity.class.getName(), next(controller.get()));
		assertTrue(controller.get().isFinishing());
	}
}
