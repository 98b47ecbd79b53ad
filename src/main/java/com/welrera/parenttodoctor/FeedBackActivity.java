/*
 * Collects free-text feedback and posts it to the guest book endpoint. onClick checks that the
 * text is not empty, then sends request code 1 with the fixed category "1" through a RequestSender
 * that reports back to this activity. onResult handles that code. When the reply's "success" field
 * reads "true" it shows a thank-you toast and closes the screen; otherwise it shows a failure
 * toast.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈类
 */
public class FeedBackActivity extends Activity implements View.OnClickListener,
		ResultListener {
	private EditText feedbackEditText;
	private TextView submitTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		UiHelper.getInstance().initTitleBar(this, "意见反馈");
		feedbackEditText = (EditText) findViewById(R.id.feedbackContentEditText);
		submitTextView = (TextView) findViewById(R.id.submitFeedBackTextView);
		submitTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.submitFeedBackTextView:
			String content = feedbackEditText.getText().toString();
			// Only a zero-length string is rejected; text made only of spaces is sent as is.
			if (TextUtils.isEmpty(content)) {

				Toast.makeText(this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("ctgId", "1");
				params.put("content", content);
				String url = ApiUrls.guestBookUrl();
				RequestSender requestSender = new RequestSender();
				requestSender.setListener(this);
				requestSender.sendRequest(1, params, url, this,
						"意见反馈", RequestSender.PROGRESS_DIALOG);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResult(int requestCode, String result) {
		// A null result is ignored with no toast, and the screen stays open.
		if (result != null) {
			switch (requestCode) {
			case 1:
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A reply without "success" throws here. The exception is only logged, so the
					// user sees no message and the screen stays open.
					String success = jsonObject.getString("success");
					Log.i("result", "" + success);
					if (success.equals("true")) {
						Toast.makeText(this, "我们已经收到您的反馈意见，感谢您提出的宝贵意见，我们会做的更好", Toast.LENGTH_SHORT).show();
						FeedBackActivity.this.finish();
					} else {
						Toast.makeText(this, "提交信息失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

}
