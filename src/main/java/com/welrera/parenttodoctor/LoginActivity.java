/*
 * Login screen: onCreate wires the click handlers, registers the WeChat API and pre-fills
 * credentials stored by UserManager. onClick opens the register or forgot-password screens, starts
 * a WeChat auth request, or checks both fields and posts them through RequestSender with request
 * code GET_LOGIN. The reply comes back through onResult, which reads the integer "state" field.
 * State 0 saves the parsed User and the typed credentials, registers a JPush tag and moves to
 * MainTabActivity. States 1 to 4 show a toast, and states 5 to 7 show a popup built by
 * showLoginPopup.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.welrera.parenttodoctor.wxapi.WXEntryActivity;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆
 * 
 */
public class LoginActivity extends Activity implements OnClickListener,
		ResultListener {
	private TextView registerText, forgetPswText;
	private TextView loginButton;
	private EditText usernameEdit;
	private EditText pswEdit;
	private ImageView weixinLoginImage;
	/**
	 * Assigned only when the login button sends a request; it holds whatever
	 * RequestSender.getInstance() returns.
	 */
	private RequestSender requestManager;
	/**
	 * Request code passed to sendRequest and matched back in onResult, so the login reply is told
	 * apart from other replies.
	 */
	private final static int GET_LOGIN = 1;
	private IWXAPI wxApi;

	public static String placeholder = "";

	/**
	 * Receives the outcome of the JPush alias/tag registration started after a successful login;
	 * created once per activity instance.
	 */
	private final TagAliasCallback aliasCallback = new JPushTagAliasCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or the framework throws. The soft
		// keyboard starts hidden so the whole form is visible at first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_login);

		UiHelper.getInstance().initTitleBar(this, "登录");

		registerText = (TextView) findViewById(R.id.register);
		forgetPswText = (TextView) findViewById(R.id.forgetpsw);
		loginButton = (TextView) findViewById(R.id.loginButton);
		weixinLoginImage = (ImageView) findViewById(R.id.weixinLoginImageView);
		registerText.setOnClickListener(this);
		forgetPswText.setOnClickListener(this);
		weixinLoginImage.setOnClickListener(this);

		usernameEdit = (EditText) findViewById(R.id.username);
		pswEdit = (EditText) findViewById(R.id.psw);
		loginButton.setOnClickListener(this);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// Registration must happen before the sendReq call in onClick, which goes through this
		// same wxApi instance.
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		String username = UserManager.getInstance().getSavedUsername();
		String psw = UserManager.getInstance().getSavedPassword();
		// Pre-fills only when neither saved value equals the empty string; otherwise both fields
		// stay as the layout defines them.
		if (!"".equals(username) && !"".equals(psw)) {
			usernameEdit.setText(username);
			pswEdit.setText(psw);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register:
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.loginButton:
			// Username is checked before password, so with both empty only the username toast
			// appears. The request is sent only when both are non-empty.
			if (TextUtils.isEmpty(usernameEdit.getText().toString())) {
				Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(pswEdit.getText().toString())) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				Map<String, Object> params = new HashMap<String, Object>();
				// The username field is sent under the key "phonenum"; onResult later reads the
				// same fields again to save them.
				params.put("phonenum", usernameEdit.getText().toString());
				params.put("psw", pswEdit.getText().toString());
				final String url = ApiUrls.loginUrl();
				// PROGRESS_DIALOG is passed here, while MyBillInfoActivity passes PROGRESS_NONE
				// for its background reloads.
				int requestType = RequestSender.PROGRESS_DIALOG;
				requestManager = RequestSender.getInstance();
				// The listener has to be set before sendRequest so the reply is delivered to
				// onResult in this activity.
				requestManager.setListener(this);
				requestManager.sendRequest(GET_LOGIN, params, url, this,
						"正在登录", requestType);
			}
			break;
		case R.id.forgetpsw:
			Intent i = new Intent(this, ForgetPswActivity.class);
			startActivity(i);
			break;
		case R.id.weixinLoginImageView: {

			final SendAuth.Req req = new SendAuth.Req();
			// The WeChat SDK delivers the reply to this request to WXEntryActivity, not to this
			// activity's onResult.
			req.scope = "snsapi_userinfo";
			req.state = "123";
			wxApi.sendReq(req);

			WXEntryActivity.pendingAction = 1;
		}
			break;

		}
	}

	@Override
	public final void onResult(int what, String result) {
		// A null result is dropped without any message to the user.
		if (result != null) {
			switch (what) {
			case GET_LOGIN:
				try {
					JSONObject json = new JSONObject(result);
					// getInt throws JSONException if "state" is missing or not numeric. The catch
					// below only prints the trace, so no toast appears.
					int state = json.getInt("state");
					if (state == 0) {
						User user = JsonResponseParser.parseUser(result);
						// State 0 with parseUser returning null shows nothing and stays on this
						// screen.
						if (user != null) {
							Toast.makeText(this, "登陆成功", Toast.LENGTH_LONG)
									.show();

							UserManager.getInstance().saveUser(user);
							String userName = usernameEdit.getText().toString();
							String pwd = pswEdit.getText().toString();
							// These saved values are what onCreate pre-fills the next time this
							// screen opens.
							UserManager.getInstance().saveUsername(userName);
							UserManager.getInstance().savePassword(pwd);
							
							// Push is resumed only if it was stopped, and this happens before the
							// tag is set for the new user.
							if (JPushInterface
									.isPushStopped(getApplicationContext())) {
								JPushInterface.resumePush(getApplicationContext());
							}
							
							// The username becomes the only tag and the alias is null;
							// aliasCallback receives the result.
							Set<String> tags = new HashSet<String>();
							tags.add(user.getUsername());
							
							JPushInterface.setAliasAndTags(this, null, tags, aliasCallback);
							
							Intent intent = new Intent(this,
									MainTabActivity.class);
							startActivity(intent);
							// finish() takes the login screen off the back stack, so Back from the
							// tabs does not return here.
							this.finish();
						}
					}
					// Separate ifs rather than else-if; each state matches at most one branch, and
					// values outside 0 to 7 show nothing.
					if (state == 1) {
						Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
					}
					if (state == 2) {
						Toast.makeText(this, "账户或密码为空", Toast.LENGTH_SHORT)
								.show();
					}
					if (state == 3) {
						Toast.makeText(this, "账户不存在", Toast.LENGTH_SHORT)
								.show();
					}
					if (state == 4) {
						Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT)
								.show();
					}
					if (state == 5) {
						showLoginPopup(getResources().getString(
								R.string.weixin_gzh_disable));
					}
					if (state == 6) {
						showLoginPopup(getResources().getString(
								R.string.weixin_gzh_add));
					}
					if (state == 7) {
						showLoginPopup(getResources().getString(
								R.string.weixin_gzh_expired));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Inflates login_pop, puts desp into its text view and shows it centred at full width and
	 * wrapped height. The popup is focusable and ignores outside touches. The close view gets a
	 * PopupDismissListener that holds this popup.
	 */
	private void showLoginPopup(String desp) {

		View loginPopLable = getLayoutInflater().inflate(R.layout.login_pop,
				null);

		TextView despText = (TextView) loginPopLable
				.findViewById(R.id.weixinDespLableTextView);
		despText.setText(desp);

		// 对应弹窗的宽高
		PopupWindow mPopupWindow = new PopupWindow(loginPopLable,
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		mPopupWindow
				.setBackgroundDrawable(new ColorDrawable(R.color.transparent));
		// This call replaces the background set just above; a non-null background is what older
		// platform versions need before a PopupWindow reacts to Back.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.showAtLocation(loginPopLable, Gravity.CENTER, 0, 0);

		View imageClose = loginPopLable
				.findViewById(R.id.loging_close);
		imageClose
				.setOnClickListener(new PopupDismissListener(this, mPopupWindow));
	}

}
