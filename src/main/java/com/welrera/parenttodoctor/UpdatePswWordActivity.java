/*
 * Password change screen: it reads the old password and the new one typed twice, checks that each
 * is non-empty, and posts them with the current user's id to the change-password endpoint.
 * RequestSender calls back into onResult with the server reply, and the reply's state code picks a
 * toast; state 0 also closes the screen. The user is read from UserManager once in onCreate and
 * has to be set before the submit button is tapped.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

// * 修改密码
public class UpdatePswWordActivity extends Activity implements OnClickListener,ResultListener{

	private EditText oldPswEditText, newPswEditText, yesPswEditText;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_psw);
		UiHelper.getInstance().initTitleBar(this, "修改密码");

		oldPswEditText = (EditText) findViewById(R.id.oldPswEditText);
		newPswEditText = (EditText) findViewById(R.id.newPswEditText);
		yesPswEditText = (EditText) findViewById(R.id.yesPswEditText);

		((TextView) findViewById(R.id.tijiaoTextView)).setOnClickListener(this);

		// Read once, so a change to the current user made elsewhere is not seen until this screen
		// is created again.
		user = UserManager.getInstance().getCurrentUser();

	}

	/**
	 * Builds a fresh RequestSender for each call, with this activity as both listener and context,
	 * so the reply for requestType arrives in onResult; requestSendType selects the progress UI
	 * and tipText is its message.
	 */
	private void requestData(int requestType, Map<String, Object> params,
			String interfaceUrl, String tipText, int requestSendType) {
		RequestSender requestSender = new RequestSender();

		requestSender.setListener(this);
		requestSender.sendRequest(requestType, params, interfaceUrl, this,
				tipText, requestSendType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tijiaoTextView:

			String oldPsw = "" + oldPswEditText.getText().toString();
			String newPsw = "" + newPswEditText.getText().toString();
			String yesPsw = "" + yesPswEditText.getText().toString();

			// The checks run in field order and stop at the first empty one, so one tap shows at
			// most one toast.
			if (TextUtils.isEmpty(oldPsw)) {
				Toast.makeText(UpdatePswWordActivity.this, "原密码输入不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(newPsw)) {
				Toast.makeText(UpdatePswWordActivity.this, "新密码输入不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(yesPsw)) {
				Toast.makeText(UpdatePswWordActivity.this, "确认密码输入不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Only a user with a username gets a request; otherwise the tap ends here with no
			// message.
			if (user.getUsername() != null) {

				Map<String, Object> params = new HashMap<String, Object>();
				Map<String, Object> paramsPost = new HashMap<String, Object>();
				
				String url = ApiUrls.changePswUrl();

				// The two new entries are not compared on the client; a mismatch comes back from
				// the server as state 4, which onResult maps to the mismatch toast.
				paramsPost.put("mid", "" + user.getUser_id());
				paramsPost.put("oldPsw", "" + oldPsw);
				paramsPost.put("newPsw1", "" + newPsw);
				paramsPost.put("newPsw2", "" + yesPsw);

				// Request type 0; onResult sends every type through its default branch, so the
				// type value does not change the handling.
				requestData(0, paramsPost, url, "正在更改密码", RequestSender.PROGRESS_DIALOG);

			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onResult(int requestType, String result) {

		// A null result shows nothing and leaves the screen open.
		if (result != null) {
			switch (requestType) {
			default:
				try {
					// The state codes are tested one by one: only 0 finishes the activity, 1 to 5
					// each show their own message, and any other code shows nothing.
					JsonResult jsonResult = JsonResponseParser.parseJsonResult(result);
					if (jsonResult.getState() == 0) {
						Toast.makeText(UpdatePswWordActivity.this, "密码更改成功",
								Toast.LENGTH_SHORT).show();
						finish();
					}
					if (jsonResult.getState() == 1) {
						Toast.makeText(UpdatePswWordActivity.this, "账号密码不能为空",
								Toast.LENGTH_SHORT).show();
					}
					if (jsonResult.getState() == 2) {
						Toast.makeText(UpdatePswWordActivity.this, "原密码错误",
								Toast.LENGTH_SHORT).show();
					}
					if (jsonResult.getState() == 3) {
						Toast.makeText(UpdatePswWordActivity.this, "账号不存在",
								Toast.LENGTH_SHORT).show();
					}
					if (jsonResult.getState() == 4) {
						Toast.makeText(UpdatePswWordActivity.this, "两次密码不一致",
								Toast.LENGTH_SHORT).show();
					}
					if (jsonResult.getState() == 5) {
						Toast.makeText(UpdatePswWordActivity.this, "密码必须是6-16位数字字母组合",
								Toast.LENGTH_SHORT).show();
					}


				} catch (JSONException e) {
					// A reply that cannot be parsed is only logged, and the user sees no message.
					e.printStackTrace();
				}
				break;
			}
		}

	}

}
