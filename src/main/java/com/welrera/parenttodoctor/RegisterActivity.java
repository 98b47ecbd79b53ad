/*
 * Registers a new account in two server steps: first a verification code is requested for the
 * phone number, then the number, the code and both passwords are submitted. Tapping the code
 * button checks the number length and that the passwords match, sends the code request and starts
 * a countdown from 90. A Timer runs RegisterCountdownTask every 1000 ms, and the task talks to a
 * RegisterCountdownHandler. Tapping next checks that a code was typed and the agreement box is
 * ticked, then submits. onResult turns each server state into a message and closes the screen when
 * registration returns a user.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener,
		ResultListener {
	private TextView nextButton;
	private EditText phoneEdit;// 电话号码
	private EditText passwordEdit;// / 密码
	private EditText confirmPasswordEdit;// 确认密码
	private EditText verifyCodeEdit;
	private TextView agreementTextView;// 用户协议
	private CheckBox agreementCheckBox;// 是否同意协议
	/**
	 * Package-private, like sendCodeButton and genderTextView, so same-package classes built with
	 * this activity, such as the countdown task, handler and radio listener, can reach them.
	 */
	int countdownSeconds = 90;// 确认验证码倒计时时间
	private Timer countdownTimer;// 倒计时定时器，离开页面时取消
	TextView sendCodeButton;
	TextView genderTextView;
	private RequestSender requestSender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		UiHelper.getInstance().initTitleBar(this, "注册");

		nextButton = (TextView) this.findViewById(R.id.next);
		nextButton.setOnClickListener(this);

		phoneEdit = (EditText) this.findViewById(R.id.userName);
		passwordEdit = (EditText) this.findViewById(R.id.psw);
		confirmPasswordEdit = (EditText) this.findViewById(R.id.pswAgin);
		verifyCodeEdit = (EditText) this.findViewById(R.id.textYan);
		sendCodeButton = (TextView) this.findViewById(R.id.buttonYan);
		sendCodeButton.setOnClickListener(this);
		agreementTextView = (TextView) this.findViewById(R.id.agreeXieTextView);
		agreementCheckBox = (CheckBox) this.findViewById(R.id.agreeXieCheckBox);
		agreementTextView.setOnClickListener(this);

		genderTextView = (TextView) this.findViewById(R.id.girlOrboy);
		RadioGroup radioGroup = (RadioGroup) this
				.findViewById(R.id.radioGrooup);
		radioGroup
				.setOnCheckedChangeListener(new RegisterRadioCheckListener(this));

	}

	

	/**
	 * Type codes passed with each request and given back to onResult. No type 2 is used.
	 */
	final static int REQUEST_LOAD_SENDCODE = 1;// 发送验证码
	final static int REQUEST_LOAD_NEXTINFO = 3;

	@Override
	public final void onResult(int type, String jsonStr) {

		// A null reply is ignored with no message.
		if (jsonStr == null) {
			return;
		}
		switch (type) {
		case REQUEST_LOAD_SENDCODE: // 发送验证码
			try {
				JsonResult jsonResult = JsonResponseParser
						.parseJsonResult(jsonStr);
				// Send-code replies are handled for states 0, 1 and 2, and any other state shows
				// nothing.
				if (jsonResult.getState() == 0) {// 成功
					Toast.makeText(RegisterActivity.this, "验证码已发送", Toast.LENGTH_LONG)
							.show();
				}
				if (jsonResult.getState() == 1) {// 发送验证码异常
					Toast.makeText(RegisterActivity.this, "验证码未发送成功，请稍后再试",
							Toast.LENGTH_LONG).show();
				}
				if (jsonResult.getState() == 2) {// 账户已注册
					Toast.makeText(RegisterActivity.this, "该用户名已被注册", Toast.LENGTH_LONG)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_LOAD_NEXTINFO:
			try {
				// The state is read from the raw JSON. A missing or non-int state throws
				// JSONException, which shows the generic error toast.
				JSONObject jsonObject = new JSONObject(jsonStr);

				if (jsonObject.getInt("state") == 0) {// 成功
					// Success closes the screen only when parseUser returns a user. A null user
					// leaves the screen open with no message.
					if (JsonResponseParser.parseUser(jsonStr) != null) {
						Toast.makeText(RegisterActivity.this, "注册成功",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				}
				if (jsonObject.getInt("state") == 1) {// 注册信息保存失败
					Toast.makeText(RegisterActivity.this, "未知异常",
							Toast.LENGTH_LONG).show();
				}
				if (jsonObject.getInt("state") == 2) {// 用户名或者密码为空
					Toast.makeText(RegisterActivity.this, "用户名或者密码为空",
							Toast.LENGTH_LONG).show();
				}
				if (jsonObject.getInt("state") == 3) {// 账户已存在
					Toast.makeText(RegisterActivity.this, "账户已存在",
							Toast.LENGTH_LONG).show();
				}
				if (jsonObject.getInt("state") == 4) {// 电话格式不正确
					Toast.makeText(RegisterActivity.this, "请输入正确的手机号",
							Toast.LENGTH_LONG).show();
				}
				if (jsonObject.getInt("state") == 5) {// 两次密码输入不一致
					Toast.makeText(RegisterActivity.this, "两次密码输入不一致",
							Toast.LENGTH_LONG).show();
				}
				if (jsonObject.getInt("state") == 6) {// 密码必须是6-16位数字和字母组合
					Toast.makeText(RegisterActivity.this, "密码必须是6-16位数字和字母组合",
							Toast.LENGTH_LONG).show();
				}
				if (jsonObject.getInt("state") == 7) {// 验证码输入错误
					Toast.makeText(RegisterActivity.this, "验证码输入错误",
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				Toast.makeText(RegisterActivity.this, "未知异常",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();

			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops further countdown ticks once the screen is gone. If no code
		// was ever requested, countdownTimer is null and nothing is cancelled.
		super.onDestroy();
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

	/**
	 * Replaced with a fresh map before each request, so phonenum from the send-code call is not
	 * carried over by reuse.
	 */
	private Map<String, Object> params = new HashMap<String, Object>();

	/**
	 * 发出请求
	 * 
	 * @param type
	 * @param params
	 * @param url
	 * @param msg
	 * @param progressBarType
	 */
	private void sendRequest(int type, Map<String, Object> params, String url,
			String msg, int progressBarType) {

		// A new sender is made on every call, with this activity as its listener.
		this.requestSender = new RequestSender();
		this.requestSender.setListener(this);
		this.requestSender.sendRequest(type, params, url, this, msg,
				progressBarType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreeXieTextView:// 协议提示
			startActivity(new Intent(RegisterActivity.this,
					ShowWebViewActivity.class));
			break;
		case R.id.buttonYan:// 验证码倒计时

			// Only the length is checked here, so any 11 characters pass. The server reports a bad
			// number as state 4 on registration.
			if (phoneEdit.getText().toString().length() != 11) {
				Toast.makeText(RegisterActivity.this, "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
			} else {

				// The passwords must match before a code is requested. Registration is checked
				// again by the server, which replies with state 5 on a mismatch.
				if (!passwordEdit
						.getText()
						.toString()
						.equals(confirmPasswordEdit.getText().toString())) {
					Toast.makeText(RegisterActivity.this, "两次密码不一致",
							Toast.LENGTH_SHORT).show();
				} else {
					params = new HashMap<String, Object>();
					params.put("phonenum", phoneEdit.getText().toString());
					sendRequest(REQUEST_LOAD_SENDCODE, params,
							ApiUrls.sendVerifyCodeUrl(), "",
							RequestSender.PROGRESS_NONE);

					// Each send restarts the count at 90, then greys out the button and makes it
					// unclickable.
					countdownSeconds = 90;

					sendCodeButton.setTextColor(getResources().getColor(
							R.color.grey_text));
					sendCodeButton.setClickable(false);

					// 创建任务线程
					final Timer timer = new Timer();
					// Stored so onDestroy can cancel it. The first tick comes after 1000 ms and
					// then every 1000 ms, and the same Timer is also passed to the handler.
					countdownTimer = timer;
					// 创建一个handler来处理UI线程与任务线程的通信
					RegisterCountdownHandler countdownHandler = new RegisterCountdownHandler(
							RegisterActivity.this, timer);
					// 安排定时器执行任务
					timer.schedule(new RegisterCountdownTask(
							RegisterActivity.this, countdownHandler), 1000,
							1000);
				}

			}
			break;

		case R.id.next:// 下一步
			// Only emptiness is checked here. The server checks the code itself and replies with
			// state 7 when it is wrong.
			if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
				Toast.makeText(RegisterActivity.this, "请检查验证码",
						Toast.LENGTH_SHORT).show();
			} else {
				if (!agreementCheckBox.isChecked()) {
					Toast.makeText(RegisterActivity.this, "请同意家长问问使用协议",
							Toast.LENGTH_SHORT).show();
				} else {
					// Both passwords are sent separately as psw1 and psw2, along with the phone
					// number and the code.
					params = new HashMap<String, Object>();
					params.put("phonenum", phoneEdit.getText().toString() + "");
					params.put("verifyCode",
							verifyCodeEdit.getText().toString() + "");
					params.put("psw1", passwordEdit.getText().toString() + "");
					params.put("psw2", confirmPasswordEdit.getText().toString()
							+ "");
					sendRequest(REQUEST_LOAD_NEXTINFO, params,
							ApiUrls.finishRegistUrl(), "注册中",
							RequestSender.PROGRESS_DIALOG);
				}
			}
			break;
		}

	}

}
