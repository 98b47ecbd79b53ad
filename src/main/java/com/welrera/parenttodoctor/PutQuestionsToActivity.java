/*
 * Collects a question about a child (symptom text, up to nine photos, sex and age) and posts it as
 * a multipart upload. onCreate wires every clickable view to onClick, clears the shared
 * PhotoPicker.selectedImages list behind the photo grid, and builds a twenty-cell age pager whose
 * onPageSelected updates selectedAge. onActivityResult adds picked photo paths to picPaths and the
 * grid, and stores the person chosen in WhoQuestionActivity in whoFor. submitQuestion reads these
 * fields and starts the upload, and onResult opens the question history when the server reports
 * success.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.net.FileUploadTask;
import app.net.UploadCallback;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.welrera.pd.Entity.FormFile;
import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.KeyboardLayout;
import com.welrera.pd.MyView.KeyboardListener;
import com.welrera.pd.Tools.AppConfig;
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

public class PutQuestionsToActivity extends Activity implements UploadCallback,
		OnPageChangeListener, OnClickListener, KeyboardListener {
	/**
	 * Input-mode icons: jianpanImageView toggles the soft keyboard, yunyinImageView opens speech
	 * recognition, selectPicImageView opens the photo picker.
	 */
	private ImageView jianpanImageView, yunyinImageView, selectPicImageView;
	private LinearLayout birthAndSexLin;// 出生年月，性别
	private Button twBtn;
	EditText editContent;
	private GridView noScrollgridview;
	PutQuestionsImageAdapter adapter;
	/**
	 * picPath holds only the latest pick; picPaths keeps every pick in order, and each index
	 * becomes both an [imageN] marker and a fileKeyN part name in submitQuestion.
	 */
	private String picPath;
	List<String> picPaths = new ArrayList<String>();
	private RadioGroup putquestionRadioGroup;

	private TextView childAgeTextView;// 选择儿童年龄
	private User currentUser; // 当前用户
	private User whoFor; // 为谁提问（WhoQuestionActivity 带回）
	/**
	 * Tags the WhoQuestionActivity request; the photo picker uses the literal 3, so
	 * onActivityResult can tell the two results apart.
	 */
	private int requestCode = 1; // 请求码
	private DialogRecognitionListener callback;
	private BaiduASRDigitalDialog dialog = null;// 百度语音识别对话框

	ViewPager viewpager;  
	private LayoutInflater inflater;
	private List<View> views;  
	private TextView selectedTv;
	/**
	 * Stays 0 until onPageSelected first fires, and is sent as birth only when the profile age is
	 * 0.
	 */
	private int selectedAge;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_put_questions_to);
		// Read again in onResume, so submitQuestion always uses the latest user object.
		currentUser = UserManager.getInstance().getCurrentUser();//获取当前用户信息
		// 顶部导航
		ImageView imageLeft = (ImageView) findViewById(R.id.imageLeft);
		TextView middleTitle = (TextView) findViewById(R.id.middleTitle);

		// 图标选择
		jianpanImageView = (ImageView) findViewById(R.id.jianpanImageView);
		yunyinImageView = (ImageView) findViewById(R.id.yunyinImageView);
		selectPicImageView = (ImageView) findViewById(R.id.selectPicImageView);
		birthAndSexLin = (LinearLayout) findViewById(R.id.birthAndSexLin);// 判断出生年月和性别
		KeyboardLayout keyBoardLayout = (KeyboardLayout) this
				.findViewById(R.id.keyBoardLayout);
		keyBoardLayout.setKeyboardListener(this);

		RelativeLayout rellayout = (RelativeLayout) findViewById(R.id.requestAnswerRel);
		// 详细描述内容
		editContent = (EditText) findViewById(R.id.editContent);

		// 点击发布按钮弹出文字框
		twBtn = (Button) findViewById(R.id.twBtn);
		rellayout.setOnClickListener(this);
		jianpanImageView.setOnClickListener(this);
		yunyinImageView.setOnClickListener(this);
		selectPicImageView.setOnClickListener(this);
		imageLeft.setOnClickListener(this);
		middleTitle.setOnClickListener(this);
		editContent.setOnClickListener(this);
		twBtn.setOnClickListener(this);

		// Built once and attached to each new recognition dialog, so every dialog reports to the
		// same listener.
		callback = new VoiceRecognitionCallback(this);
		
		// 九宫格
		PhotoPicker.selectedImages.clear();
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		 // 去除默认的选择效果
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));  
		adapter = new PutQuestionsImageAdapter(this, PutQuestionsToActivity.this);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new PutQuestionsItemClickListener(this));
		noScrollgridview.setOnItemLongClickListener(new PutQuestionsItemLongClickListener(this));
		putquestionRadioGroup = (RadioGroup) findViewById(R.id.putquestionRadioGroup);//获取用户性别

		// 出生年月模块
		childAgeTextView=(TextView)findViewById(R.id.childAgeTextView);
		LinearLayout container=(LinearLayout)findViewById(R.id.container);
		viewpager = (ViewPager) findViewById(R.id.viewpager);  
		// 初始化数据  
        views = new ArrayList<View>();  
        inflater = this.getLayoutInflater();  
        // Twenty age cells. The page at position p is labelled age p + 1, so index p + 1 is the
        // highlighted cell; at the last position the last cell stays highlighted.
        for(int i=0;i<20;i++){  
            View child = inflater.inflate(R.layout.item_textview, null);  
            views.add(child);  
        }
		// 默认选中的年龄项
		selectedTv = (TextView) views.get(1).findViewById(R.id.tv_des);
		selectedTv.setTextColor(getResources().getColor(R.color.white));
		selectedTv.setBackgroundResource(R.drawable.age_kuang_btn);

        // Keeps five pages on each side of the current one alive, so nearby age cells are not
        // re-inflated during a swipe.
        viewpager.setOffscreenPageLimit(5);  
        viewpager.setPageMargin(5);  
        // 执行适配器添加等操作  
		container.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				viewpager.onTouchEvent(event);
				return false;
			}
		});
        viewpager.setAdapter(new ViewPagerAdapter(PutQuestionsToActivity.this,views));  
        viewpager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jianpanImageView:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Shows the keyboard if hidden and hides it if shown; the icon change is left to
			// onKeyboardChanged when KeyboardLayout reports the new state.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 切换软键盘
			break;
		case R.id.yunyinImageView:
			// Any earlier dialog is dismissed first, so only one recognition dialog is on screen,
			// and each tap builds a new one from the current AppConfig settings.
			if (dialog != null) {
				dialog.dismiss();
			}
			Bundle params = new Bundle();
			params.putString("open_api_key", "YOUR_BAIDU_API_KEY");
			params.putString("open_secret_key",
					"YOUR_BAIDU_SECRET_KEY");
			params.putInt("BaiduASRDigitalDialog_theme",
					AppConfig.DIALOG_THEME);

			dialog = new BaiduASRDigitalDialog(
					PutQuestionsToActivity.this, params);
			dialog.setDialogRecognitionListener(callback);
			// ASR参数设置
			// 识别的垂直领域
			dialog.getParams().putInt("prop", AppConfig.SLOT_PROP); // 设置SlotType

			// 语言选择
			dialog.getParams().putString("language",
					AppConfig.getLanguage());

			// 自定义提示音
			Log.e("DEBUG", "Config.PLAY_START_SOUND = "
					+ AppConfig.PLAY_START_SOUND);
            dialog.getParams().putBoolean("start_tone_enable",
            		AppConfig.PLAY_START_SOUND);
            dialog.getParams().putBoolean("end_tone_enable",
            		AppConfig.PLAY_END_SOUND);
            dialog.getParams().putBoolean("tips_tone_enable",
            		AppConfig.PLAY_TIPS_SOUND);
            dialog.show();
			break;
		// 选择图片
		case R.id.selectPicImageView:
			Intent selectPicPLIntent = new Intent(this,
					SelectPicPLActivity.class);
			// Request code 3 must match the photo branch in onActivityResult.
			startActivityForResult(selectPicPLIntent, 3);
			break;
		case R.id.imageLeft:
			finish();
			break;
		case R.id.middleTitle:
			finish();
			break;
		case R.id.editContent:
			break;
		case R.id.requestAnswerRel: // 选择更改描述对象
			Intent intent = new Intent(PutQuestionsToActivity.this,
					WhoQuestionActivity.class);
			Bundle bundle = new Bundle();
			// The chosen person comes back under the "activity_b_bundle" extra in
			// onActivityResult.
			bundle.putSerializable("user", currentUser);
			intent.putExtras(bundle);
			startActivityForResult(intent, requestCode);

			break;
		case R.id.twBtn: // 点击发布按钮
			submitQuestion();
			break;
		}
	}
	// 提交提问
	private void submitQuestion() {
		// Defaults to 1 when no radio button is checked; button_one gives 1 and button_two gives
		// 0.
		int sex = 1;
		String body = editContent.getText().toString();
		// An empty description is swapped for a fixed placeholder, so body is never empty.
		if (TextUtils.isEmpty(body)) {
			body = "还未描述症状哦~~";
		}
		// A null username marks a logged-out user, who gets a toast and the login screen instead
		// of an upload.
		if (currentUser.getUsername() != null) {
			if (putquestionRadioGroup.getCheckedRadioButtonId() == R.id.button_one)
				sex = 1;
			if (putquestionRadioGroup.getCheckedRadioButtonId() == R.id.button_two)
				sex = 0;

			// Markers follow pick order, so two photos give "text[image0][image1]", with the same
			// indexes as fileKey0 and fileKey1 below.
			for (int i = 0; i < picPaths.size(); i++) {
				body = body + "[image" + i + "]";
			}
			for (int i = 0; i < picPaths.size(); i++) {
				Log.i("imgcontent", 	 picPaths.get(i) + "");
			}

			String url = ApiUrls.addNewWenWenUrl();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mid", currentUser.getUser_id() + "");
			params.put("sex", sex + "");
			// The profile age wins; with a profile age of 0 and the pager on position 2, birth is
			// sent as "3".
			if (currentUser.getAge() != 0) {
				params.put("birth", currentUser.getAge() + "");
			} else {
				params.put("birth", selectedAge + "");
			}
			params.put("body", body);
			// Name and birthday are sent only once someone was chosen in WhoQuestionActivity.
			if (whoFor != null) {
				params.put("wenwen_name", whoFor.getUsername());
				params.put("wenwen_birthday", whoFor.getBirthday());
			}

			// With no photos the array is empty and only the form fields go up.
			FormFile[] formFiles = new FormFile[picPaths.size()];
			for (int i = 0; i < picPaths.size(); i++) {
				// 循环添加图片地址到数组中
				File file = new File(picPaths.get(i));
				formFiles[i] = new FormFile(file.getName(), file,
						"fileKey" + i, "image/pjpeg");
			}
			// The activity is given to the task and set as its listener, so onResult receives the
			// response.
			FileUploadTask task = new FileUploadTask(url, params, formFiles,
					this);
			task.setListener(this);
			task.execute();
		} else {
			Toast.makeText(this, "登陆之后才可以发布提问", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, LoginActivity.class));

		}

	}

	// 根据描述键盘改变键盘加载
	@Override
	public final void onKeyboardChanged(int keyboardState) {
		if (keyboardState == KeyboardLayout.KEYBOARD_HIDE) { // 没有 键盘就把图标换成和原始图标
			jianpanImageView.setImageResource(R.drawable.jianpan1);
		}
		if (keyboardState == KeyboardLayout.KEYBOARD_SHOW) {
			jianpanImageView.setImageResource(R.drawable.jianpan);
		}

	}

	// 提交提问回调函数
	@Override
	public final void onResult(String response) {
		// A null response or any state other than 0 counts as failure; only state 0 opens the
		// history screen and closes this one, and a JSONException is only logged.
		if (response == null) {
			Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
		} else {
			try {
				JsonResult jsonResult = JsonResponseParser.parseJsonResult(response);
				if (jsonResult.getState() == 0) {
					Toast.makeText(this, "恭喜你，发布问题成功！", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent(this,
							MyQuHistroyActivity.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The size check runs before the add, so the grid holds at most nine photos and later
		// picks are dropped.
		if (requestCode == 3 && resultCode == RESULT_OK && PhotoPicker.selectedImages.size() < 9
				&& data != null) {
			picPath = data.getStringExtra("picUrl");
			picPaths.add(picPath);
			Bitmap bm=UiHelper.getInstance().loadThumbnail(picPath);
			ImageItem imageItem=new ImageItem();
			imageItem.setBitmap(bm);
			PhotoPicker.selectedImages.add(imageItem);
			adapter.notifyDataSetChanged();
		}
		// 更新描述对象
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			whoFor = (User) data
					.getSerializableExtra("activity_b_bundle");
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		currentUser = UserManager.getInstance().getCurrentUser();//获取用户信息
		// The birth and sex block is hidden for a logged-in user with a nonzero age, because
		// submitQuestion then sends the profile age.
		if (currentUser.getUsername() != null && currentUser.getAge() != 0) {
			birthAndSexLin.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
			  // Redraws the pager on every scroll step while a swipe is running.
			  if(viewpager!= null) 
                  viewpager.invalidate();
	}
	// ViewPager切换监听事件
	@Override
	public void onPageSelected(int position) {
        // Position 4 gives selectedAge 5, the label "5  岁" and cell 5 highlighted; position 19
        // gives age 20 and cell min(20, 19) = 19.
        selectedAge=position+1;
		childAgeTextView.setText( (position + 1) + "  岁");
		// The old cell is reset before selectedTv is moved, so only one cell looks selected.
		selectedTv.setTextColor(getResources().getColor(R.color.black));
		selectedTv.setBackgroundResource(getResources().getColor(
				R.color.transparent));
		selectedTv = (TextView) views.get(Math.min(position + 1, views.size() - 1)).findViewById(
				R.id.tv_des);
		selectedTv.setTextColor(getResources()
				.getColor(R.color.white));
		selectedTv.setBackgroundResource(R.drawable.age_kuang_btn);
	}
}
