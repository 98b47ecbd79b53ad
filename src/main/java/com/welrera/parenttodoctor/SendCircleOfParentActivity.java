/*
 * Posts a parent-circle entry of text and up to nine pictures, then opens the new entry's detail
 * screen. Picked pictures arrive in onActivityResult and go both into picPaths, for upload, and
 * into the static PhotoPicker.selectedImages list that caps the count. send checks login and
 * input, then uploads a multipart form; on state 0, onResult decodes the new entry from the reply.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import app.net.FileUploadTask;
import app.net.UploadCallback;

import com.google.gson.Gson;
import com.welrera.pd.Entity.FormFile;
import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.ParentCircle_item_Entity;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.ImageItem;
import com.welrera.pd.Tools.PhotoPicker;
import com.welrera.pd.Tools.SelectedImages;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 发布家长圈动态：文字加最多九张图片
 */
public class SendCircleOfParentActivity extends Activity implements View.OnClickListener,
		UploadCallback {

	PicGridAdapter imageAdapter;
	private EditText contentEdit;
	/**
	 * Local paths in pick order; index i is uploaded as fileKey{i} and marked [image{i}] in the
	 * body.
	 */
	private List<String> picPaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Allowed after super.onCreate, but it must stay before setContentView, after which window
		// features can no longer be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_send_circle_of_parent);
		UiHelper.getInstance().initTitleBar(this, "发布动态");
		contentEdit = (EditText) findViewById(R.id.contentEdit);
		findViewById(R.id.sendBtn).setOnClickListener(this);

		PhotoPicker.selectedImages.clear();
		// Resets shared static picture state left by an earlier compose screen (the list cleared
		// just above and this counter), so each post starts empty.
		SelectedImages.loadedCount = 0;
		GridView gridView = (GridView) findViewById(R.id.noScrollgridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		imageAdapter = new PicGridAdapter(this, this);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(new SendCircleAddPicClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts request code 3 with data only while fewer than nine pictures are held, which is
		// what limits a post to nine; the item carries just the path, not a loaded bitmap.
		if (requestCode == 3 && resultCode == RESULT_OK && data != null
				&& PhotoPicker.selectedImages.size() < 9) {
			String picPath = data.getStringExtra("picUrl");
			ImageItem item = new ImageItem();
			item.imagePath = picPath;
			picPaths.add(picPath);
			PhotoPicker.selectedImages.add(item);
			imageAdapter.reloadImages();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sendBtn) {
			send();
		}
	}

	private void send() {
		User currentUser = UserManager.getInstance().getCurrentUser();
		// A null username counts as logged out: the user is sent to log in and nothing is posted.
		if (currentUser.getUsername() == null) {
			Toast.makeText(this, "登录之后才可以发布动态", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		String body = contentEdit.getText().toString().trim();
		// Text is trimmed first, so whitespace alone counts as empty, and a post needs text or a
		// picture. Example: "  " with one picture sends body "[image0]".
		if (TextUtils.isEmpty(body) && picPaths.isEmpty()) {
			Toast.makeText(this, "说点什么或添加图片吧", Toast.LENGTH_SHORT).show();
			return;
		}
		// 与提问相同：每张图片一个 [imageN] 标记，对应 fileKeyN
		FormFile[] files = new FormFile[picPaths.size()];
		for (int i = 0; i < picPaths.size(); i++) {
			body = body + "[image" + i + "]";
			File file = new File(picPaths.get(i));
			files[i] = new FormFile(file.getName(), file, "fileKey" + i, "image/pjpeg");
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mid", currentUser.getUser_id() + "");
		params.put("body", body);
		FileUploadTask task = new FileUploadTask(ApiUrls.addNewCircleUrl(), params, files, this);
		task.setListener(this);
		task.execute();
	}

	@Override
	public final void onResult(String response) {
		try {
			// A null response skips parsing and ends in the failure toast.
			JsonResult result = response == null ? null : JsonResponseParser.parseJsonResult(response);
			if (result != null && result.getState() == 0) {
				Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
				// 服务器返回新动态，打开其详情
				Intent intent = new Intent(this, CircleOfParentDetailActivity.class);
				// The reply's result field is JSON text for the new entry; Gson decodes it and it
				// is sent as a Serializable extra under "circleOfParent".
				intent.putExtra("circleOfParent", new Gson().fromJson(result.getResult(), ParentCircle_item_Entity.class));
				startActivity(intent);
				finish();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
	}
}
