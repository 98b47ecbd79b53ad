/*
 * Runs a two-step password recovery: the user enters a phone number, requests an SMS code and
 * submits it, and once the server accepts the code the same two input fields are reused for the
 * new password and its confirmation. onClick sends requests through the shared RequestSender with
 * request codes 1 (send code), 2 (verify code) and 3 (reset password), and onResult switches on
 * the same codes and acts on the server's state value. The step field decides which branch the
 * next button runs. phoneNumber carries the verified number from step 0 into the reset request,
 * because the phone field is cleared when the screen switches.
 */
package com.welrera.parenttodoctor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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

/**
 * 找回密码
 *
 */
public class ForgetPswActivity extends Activity implements View.OnClickListener,
		ResultListener {

	/**
	 * Holds the RequestSender instance used for the latest request; it is fetched again on every
	 * sendRequest call.
	 */
	private RequestSender requestHelper;
	/**
	 * Holds the phone number in step 0 and, after verification succeeds, the new password in step
	 * 1.
	 */
	private EditText phoneInput;
	/**
	 * Holds the SMS code in step 0 and the repeated new password in step 1.
	 */
	private EditText pswConfirmInput;
	// 获取验证码 下一步
	TextView sendCodeButton;
	private TextView nextButton;

	/**
	 * Phone number copied from phoneInput when verification succeeds, and sent as phonenum in the
	 * reset request, because phoneInput is emptied at that point.
	 */
	private String phoneNumber;
	// 当前步骤：0 验证手机号，1 重置密码
	private int step = 0;

	/**
	 * Step indicator circles and their labels, which are recoloured when the flow moves to step 1.
	 */
	private TextView stepOneView, stepTwoView, stepOneLabel, stepTwoLabel;

	/**
	 * A new map is built before each request, so parameters from an earlier step are never sent
	 * again.
	 */
	private Map<String, Object> requestParams;

	/**
	 * The listener is set on each call because the sender comes from getInstance, so this
	 * activity's onResult receives the answer for this request.
	 */
	private void sendRequest(int requestCode, Map<String, Object> params,
			String url, String message, int progressMode) {
		requestHelper = RequestSender.getInstance();
		requestHelper.setListener(this);
		requestHelper.sendRequest(requestCode, params, url, this, message, progressMode);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressLint("NewApi")
	@Override
	public final void onResult(int requestCode, String result) {
		// A null result is ignored: no toast is shown and the step does not change.
		if (result != null) {
			switch (requestCode) {
			// requestCode==1为发送验证码
			case 1:
				try {
					JsonResult jsonResult = JsonResponseParser
							.parseJsonResult(result);
					// Each state value from 0 to 3 maps to one toast; any other state shows
					// nothing.
					if (jsonResult.getState() == 0) {
						Toast.makeText(ForgetPswActivity.this, "验证码已发送", Toast.LENGTH_LONG)
								.show();
					}
					if (jsonResult.getState() == 1) {
						Toast.makeText(ForgetPswActivity.this, "验证码获取失败", Toast.LENGTH_LONG)
								.show();
					}
					if (jsonResult.getState() == 2) {
						Toast.makeText(ForgetPswActivity.this, "手机号不存在", Toast.LENGTH_LONG)
								.show();
					}
					if (jsonResult.getState() == 3) {
						Toast.makeText(ForgetPswActivity.this, "请输入正确的手机号",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// requestCode==2为验证验证码
			case 2:
				try {
					JsonResult jsonResult = JsonResponseParser
							.parseJsonResult(result);
					// Only state 0 moves the flow forward: it swaps the indicator colours, hides
					// the send-code button, relabels the next button and turns both inputs into
					// password fields.
					if (jsonResult.getState() == 0) {
						Toast.makeText(ForgetPswActivity.this, "验证码正确", Toast.LENGTH_LONG)
								.show();
						// 步骤图标更改
						stepOneView.setTextColor(getResources().getColor(
								R.color.darkgray));
						stepOneView.setBackground(getResources().getDrawable(
								R.drawable.grey_circle));
						stepOneLabel.setTextColor(getResources().getColor(
								R.color.darkgray));
						stepTwoView.setTextColor(getResources().getColor(
								android.R.color.white));
						stepTwoView.setBackground(getResources().getDrawable(
								R.drawable.blue_circle));
						stepTwoLabel.setTextColor(getResources().getColor(
								R.color.blue_cirlce));
						// 步骤一隐藏sendCodeButton获取验证码 nextButton变为完成
						sendCodeButton.setVisibility(View.GONE);
						nextButton.setText("完成");
						// 更改phoneInput，pswConfirmInput设置，获取光标，更改hint
						phoneInput.setFocusable(true);
						phoneInput.setFocusableInTouchMode(true);
						phoneInput.requestFocus();
						phoneInput.setHint("请输入您的新密码");
						pswConfirmInput.setHint("请再次输入新密码");
						step = 1;
						// This read must come before the setText("") on the next line, otherwise
						// the reset request would carry an empty phonenum.
						phoneNumber = phoneInput.getText().toString();
						phoneInput.setText("");
						pswConfirmInput.setText("");
						// 更改为密码输入模式
						phoneInput
								.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
										| InputType.TYPE_CLASS_TEXT);
						pswConfirmInput
								.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
										| InputType.TYPE_CLASS_TEXT);
					}
					if (jsonResult.getState() == 1) {
						Toast.makeText(ForgetPswActivity.this, "验证码错误", Toast.LENGTH_LONG)
								.show();
					}
					if (jsonResult.getState() == 2) {
						Toast.makeText(ForgetPswActivity.this, "验证码不能为空",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// requestCode==3为重置密码
			case 3:
				try {
					JsonResult jsonResult = JsonResponseParser
							.parseJsonResult(result);
					// Only state 0 closes the screen; every other state leaves the user on the
					// reset step to correct the input.
					if (jsonResult.getState() == 0) {
						Toast.makeText(ForgetPswActivity.this, "修改成功，请重新登录",
								Toast.LENGTH_LONG).show();
						finish();
					}
					if (jsonResult.getState() == 1) {
						Toast.makeText(ForgetPswActivity.this, "密码不能为空", Toast.LENGTH_LONG)
								.show();
					}
					if (jsonResult.getState() == 2) {
						Toast.makeText(ForgetPswActivity.this, "密码必须是6-16位数字字母组合",
								Toast.LENGTH_LONG).show();
					}
					if (jsonResult.getState() == 3) {
						Toast.makeText(ForgetPswActivity.this, "账号不存在", Toast.LENGTH_LONG)
								.show();
					}
					if (jsonResult.getState() == 4) {
						Toast.makeText(ForgetPswActivity.this, "密码不一致", Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}

	}

	/**
	 * Set to 60 each time a code is requested; the countdown handler and task below are both given
	 * a reference to this activity.
	 */
	int countdownSeconds;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 设置计时器,获取验证码
		case R.id.buttonYan:
			// Only the length is checked, so any 11-character entry passes and a 10-character
			// entry shows the toast.
			if (phoneInput.getText().toString().length() == 11) {
				// 发送请求验证码
				requestParams = new HashMap<String, Object>();
				requestParams.put("phonenum", phoneInput.getText().toString());
				sendRequest(1, requestParams, ApiUrls.sendRetrieveCodeUrl(),
						"正在获取验证码", RequestSender.PROGRESS_DIALOG);
				countdownSeconds = 60;
				sendCodeButton.setTextColor(getResources().getColor(
						R.color.grey_text));
				// The button is disabled at once, before the request returns, so repeated taps
				// cannot start several timers.
				sendCodeButton.setClickable(false);
				// 设置计时器,一分钟才能再按
				Timer timer = new Timer();
				CountdownHandler countdownHandler = new CountdownHandler(
						this, timer);
				CountdownTimerTask countdownTimerTask = new CountdownTimerTask(
						this, countdownHandler);
				// Fires every 1000 ms after a first delay of 1000 ms; the same Timer was passed to
				// CountdownHandler above.
				timer.schedule(countdownTimerTask, 1000, 1000);
			} else {
				Toast.makeText(ForgetPswActivity.this, "请输入正确手机号码",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// 下一步:完成
		case R.id.next:
			// 验证验证码
			if (step == 0) {
				if (TextUtils.isEmpty(pswConfirmInput.getText().toString())) {
					Toast.makeText(ForgetPswActivity.this, "验证码输入不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					requestParams = new HashMap<String, Object>();
					requestParams.put("code", pswConfirmInput.getText()
							.toString());
					sendRequest(2, requestParams,
							ApiUrls.verifyRetrieveCodeUrl(), "正在验证",
							RequestSender.PROGRESS_DIALOG);
				}
			}
			// 重置密码
			if (step == 1) {
				// Passwords shorter than 5 characters are rejected here: "abcd" (4) shows the
				// toast, while "abcde" (5) goes on to the match check. The server can still answer
				// with state 2.
				if (phoneInput.getText().toString().length() < 5) {
					Toast.makeText(ForgetPswActivity.this, "密码不能过于简单",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!phoneInput.getText().toString()
							.equals(pswConfirmInput.getText().toString())) {
						Toast.makeText(ForgetPswActivity.this, "两次密码不一致",
								Toast.LENGTH_SHORT).show();
					} else {
						// 重置
						requestParams = new HashMap<String, Object>();
						// The server reports a mismatch between psw1 and psw2 as state 4, which
						// onResult shows as a toast.
						requestParams.put("phonenum", phoneNumber);
						requestParams.put("psw1", phoneInput.getText()
								.toString());
						requestParams.put("psw2", pswConfirmInput.getText()
								.toString());
						sendRequest(3, requestParams, ApiUrls.retrieveUrl(),
								"正在更改密码", RequestSender.PROGRESS_DIALOG);
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, as Android requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_psw);
		UiHelper.getInstance().initTitleBar(this, "找回密码");
		stepOneView = (TextView) findViewById(R.id.oneStep);
		stepTwoView = (TextView) findViewById(R.id.twoStep);
		stepOneLabel = (TextView) findViewById(R.id.oneStepString);
		stepTwoLabel = (TextView) findViewById(R.id.twoStepString);
		sendCodeButton = (TextView) findViewById(R.id.buttonYan);
		sendCodeButton.setOnClickListener(this);
		nextButton = (TextView) findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		pswConfirmInput = (EditText) findViewById(R.id.pswmORE);
		phoneInput = (EditText) findViewById(R.id.psw);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.forget_psw, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
