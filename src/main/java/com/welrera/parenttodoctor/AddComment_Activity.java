/*
 * Lets the user write a comment on a parent-circle post and send it as a multipart upload.
 * onCreate binds the views, takes the post from the "circleOfParent" extra and the signed-in user
 * from UserManager. The send button builds the form and starts a FileUploadTask, whose reply comes
 * back to onResult, which reports the outcome and closes the screen. Tapping the outer container
 * closes it without sending.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.pd.Entity.FormFile;
import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.ParentCircle_item_Entity;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;

import app.net.FileUploadTask;
import app.net.UploadCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class AddComment_Activity extends Activity implements UploadCallback,
		View.OnClickListener {

	private EditText commentEditText;
	private TextView submitButton;
	private Intent intent;
	private ParentCircle_item_Entity circleItem;
	private User currentUser;
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment_layout);
		commentEditText = (EditText) findViewById(R.id.activityTelEditText);
		submitButton = (TextView) findViewById(R.id.realRegActivityButton);
		submitButton.setOnClickListener(this);
		container = (LinearLayout) findViewById(R.id.container);
		container.setOnClickListener(this);

		intent = this.getIntent();
		// The launching intent must carry a serializable "circleOfParent"; onClick later reads its
		// content id for the form.
		circleItem = (ParentCircle_item_Entity) intent.getExtras()
				.getSerializable("circleOfParent");

		currentUser = UserManager.getInstance().getCurrentUser();
	}

	@Override
	public final void onResult(String data) {
		// A failed request answers null: the post did not go through.
		if (data == null) {
			Toast.makeText(this, "评论失败", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			System.out.println("data:" + data);
			JsonResult result = JsonResponseParser.parseJsonResult(data);

			// States other than 0 and 1 show no toast, but the screen still closes below.
			if (result.getState() == 1) {
				Toast.makeText(this, "评论失败", Toast.LENGTH_LONG).show();
			}
			if (result.getState() == 0) {
				Toast.makeText(this, "评论成功", Toast.LENGTH_LONG).show();
			}

			// Any reply that parses ends the screen with RESULT_OK and the launching intent as
			// data, so the caller learns only that a send was answered, not whether it succeeded.
			setResult(RESULT_OK, intent);

			this.finish();

		} catch (JSONException e) {
			Toast.makeText(this, "评论失败", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.container: {
			this.finish();
			break;
		}
		case R.id.realRegActivityButton: {
			String text = commentEditText.getText().toString();

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mid", "" + currentUser.getUser_id());
			params.put("contentId", "" + circleItem.getContent_id());
			params.put("body", text);
			// The files array is empty, so the upload carries only the three text fields, each
			// sent as a string.
			FormFile[] files = {};
			FileUploadTask task = new FileUploadTask(ApiUrls.addCommentUrl(),
					params, files, this);
			task.setListener(this);
			task.execute();
			break;
		}
		}

	}

}
