/*
 * Lets a logged-in parent ask an expert a question under a bought service. A question has text, up
 * to nine pictures and, if the profile age is 0, a child age picked by swiping. Picked pictures
 * arrive in onActivityResult and are appended both to picPaths, for upload, and to the static
 * PhotoPicker.selectedImages list that caps the count. submitQuestion sends one multipart upload,
 * and onResult turns the server state into a toast, closing the screen only on success.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import app.net.FileUploadTask;
import app.net.UploadCallback;

import com.welrera.pd.Entity.FormFile;
import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.ServiceProject;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.ImageItem;
import com.welrera.pd.Tools.PhotoPicker;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.adapter.ViewPagerAdapter;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 图文咨询：向已购买服务的专家提问（文字加最多 9 张图片），提交即使用一次该服务
 */
public class PhotoAdvisoryQuestionsToActivity extends Activity implements OnClickListener, UploadCallback {
	private EditText editContent;
	private TextView childAgeTextView;
	PhotoAdvisoryImageAdapter picAdapter;
	/**
	 * Local paths in pick order; the path at index i is sent as form field fileKey{i} and marked
	 * [image{i}] in the body.
	 */
	List<String> picPaths = new ArrayList<String>();
	ViewPager pager;
	/**
	 * Age in years from the pager: 1 to 20 once a page is selected, and 0 before onPageSelected
	 * first runs.
	 */
	private int selectedAge;
	private User currentUser;
	private User expertInfo;
	private ServiceProject serviceProject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, otherwise the
		// framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_advisory_questions_to);
		UiHelper.getInstance().initTitleBar(this, "图文咨询");
		currentUser = UserManager.getInstance().getCurrentUser();
		expertInfo = (User) getIntent().getSerializableExtra("user");
		serviceProject = (ServiceProject) getIntent().getSerializableExtra("serviceProject");
		((TextView) findViewById(R.id.expertNameTextView)).setText("向 " + expertInfo.getRealname() + " 提问");
		editContent = (EditText) findViewById(R.id.editContent);
		findViewById(R.id.twBtn).setOnClickListener(this);

		// 九宫格
		PhotoPicker.selectedImages.clear();
		// PhotoPicker.selectedImages, cleared just above, is the list onActivityResult counts to
		// stop at nine, so clearing it keeps picks from an earlier screen from counting here.
		GridView gridView = (GridView) findViewById(R.id.noScrollgridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		picAdapter = new PhotoAdvisoryImageAdapter(this, this);
		gridView.setAdapter(picAdapter);
		gridView.setOnItemClickListener(new PhotoAdvisoryItemClickListener(this));
		gridView.setOnItemLongClickListener(new PhotoAdvisoryItemLongClickListener(this));

		// 孩子年龄，已知年龄时不再选择
		if (currentUser.getAge() != 0) {
			findViewById(R.id.ageLin).setVisibility(View.GONE);
		}
		childAgeTextView = (TextView) findViewById(R.id.childAgeTextView);
		pager = (ViewPager) findViewById(R.id.pager);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < 20; i++) {
			views.add(getLayoutInflater().inflate(R.layout.item_textview, null));
		}
		pager.setOffscreenPageLimit(5);
		pager.setAdapter(new ViewPagerAdapter(this, views));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page position p means age p + 1; for example, position 3 gives 4 and shows "4
				// 岁".
				selectedAge = position + 1;
				childAgeTextView.setText(selectedAge + "  岁");
			}
		});
		findViewById(R.id.container).setOnTouchListener(new PhotoAdvisoryTouchListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.twBtn) {
			submitQuestion();
		}
	}

	private void submitQuestion() {
		// A null username counts as logged out: the user is sent to LoginActivity and nothing is
		// uploaded.
		if (currentUser.getUsername() == null) {
			Toast.makeText(this, "登陆之后才可以发布提问", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		String body = editContent.getText().toString();
		if (TextUtils.isEmpty(body)) {
			body = "还未描述症状哦~~";
		}
		// 每张图片一个 [imageN] 标记，对应 fileKeyN
		FormFile[] files = new FormFile[picPaths.size()];
		// Example: body "fever" with two pictures becomes "fever[image0][image1]", with fields
		// fileKey0 and fileKey1 named after each local file.
		for (int i = 0; i < picPaths.size(); i++) {
			body = body + "[image" + i + "]";
			File file = new File(picPaths.get(i));
			files[i] = new FormFile(file.getName(), file, "fileKey" + i, "image/pjpeg");
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userid", currentUser.getUser_id() + "");
		params.put("expertid", expertInfo.getUser_id() + "");
		params.put("bid", serviceProject.getId() + "");
		// A known profile age wins, otherwise the pager choice is sent. Example: profile age 0 and
		// position 2 sends birth "3", and never swiping sends "0".
		params.put("birth", (currentUser.getAge() != 0 ? currentUser.getAge() : selectedAge) + "");
		params.put("body", body);
		// The activity is given to the task twice, the second time as its listener, so the reply
		// comes back through onResult.
		FileUploadTask task = new FileUploadTask(ApiUrls.useExpertServiceUrl(), params, files, this);
		task.setListener(this);
		task.execute();
	}

	@Override
	public final void onResult(String response) {
		try {
			if (response != null) {
				JsonResult jsonResult = JsonResponseParser.parseJsonResult(response);
				if (jsonResult.getState() == 0) {
					Toast.makeText(this, "提问成功，请等待专家回复", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
				if (jsonResult.getState() == 1) {
					Toast.makeText(this, "您没有购买此服务，不能发布", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picks are taken only for request code 3 with data and only while fewer than nine are
		// held, so a tenth pick is ignored; the path goes to picPaths and a thumbnail item to the
		// shared list before the grid refreshes.
		if (requestCode == 3 && resultCode == RESULT_OK && PhotoPicker.selectedImages.size() < 9
				&& data != null) {
			String picPath = data.getStringExtra("picUrl");
			picPaths.add(picPath);
			ImageItem item = new ImageItem();
			item.setBitmap(UiHelper.loadThumbnail(picPath));
			PhotoPicker.selectedImages.add(item);
			picAdapter.notifyDataSetChanged();
		}
	}
}
