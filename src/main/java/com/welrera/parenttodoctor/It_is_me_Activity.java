/*
 * Shows and edits the current user's profile: avatar, real name, age, gender and a linked student
 * record. Tapping a row opens another screen with startActivityForResult, using code 1 for name
 * and age edits, 2 for student details and 3 for picking an avatar. onActivityResult then posts
 * edits to the server as network request 1, reloads the student record as request 4, or decodes
 * the chosen picture. ProgressListener callbacks are passed to ItIsMeHandler as Message objects
 * with what values 5, 4 and 2. infoType records which field the latest edit touched, so onResult
 * knows which TextView to refresh.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.StudentEntity;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.RoundedBitmapDisplayer;
import com.welrera.pd.Tools.FileUploader;
import com.welrera.pd.Tools.ProgressListener;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Receives clicks from the profile rows, upload progress through ProgressListener, and network
 * answers through ResultListener.
 */
public class It_is_me_Activity extends Activity implements View.OnClickListener, ProgressListener, ResultListener {
	
	
	//本地图片地址
	String picPath = null;
	//图片显示
	private ImageView avatarView;
	//姓名
	private TextView nameView;
	//性别
	private TextView genderView;
	//年龄
	private TextView birthdayView;
	//请求编号
	private int requestInfoCode = 1;
	/**
	 * Activity request codes and network request codes overlap: 1 is both the edit-screen request
	 * and the edit-info request, but they arrive in different callbacks.
	 */
	private int requestStudentCode = 2;
	//用户
	User user;
	//用户学生身份信息
	private StudentEntity student;

	// 初始化显示
	private Handler handler = new ItIsMeHandler(this);

	// 修改的信息类型
	int infoType;
	
	//性别选择
	private String[] sexOptions = {"女", "男"};
	/**
	 * Index into sexOptions that the gender dialog starts on; 0 is 女 and 1 is 男, the same mapping
	 * onCreate uses for getGender().
	 */
	int sexIndex;


	
	//查询学生信息
	private void loadStudentInfo() {
		Map<String,Object> params = new HashMap<String,Object>();
		// The user id is sent as a string by appending an empty string to it.
		params.put("userId",this.user.getUser_id()+"");
		
		RequestSender sender = new RequestSender();
		sender.setListener(this);
		// Sent as network request 4, whose answer onResult stores in student.
		sender.sendRequest(4, params, ApiUrls.isStudentUrl(), this ,"查询学生信息", RequestSender.PROGRESS_NONE);
	}

	// 上传头像
	static void uploadAvatar(It_is_me_Activity activity) {
		// Uploads the file at picPath, which onActivityResult sets from the picker's picUrl extra;
		// mid in the URL carries the user id.
		String url = ApiUrls.jzwwUrl + "admin/member/editUserDetailImage.slh?mid=" + activity.user.getUser_id();
		FileUploader uploader = FileUploader.getInstance();
		uploader.setListener(activity);
		uploader.upload(activity.picPath, "upfile", url);
	}
	
	// 跳转到设置页
	private void startEditInfo(int infoType) {
		Intent intent = new Intent(this, SetMyPersonalInfomation.class);
		Bundle currentBundle = new Bundle();
		currentBundle.putSerializable("user", user);
		currentBundle.putSerializable("student", student);

		intent.putExtras(currentBundle);
		intent.putExtra("personalInfoType", infoType);
		// The answer returns to onActivityResult under requestInfoCode (1), which reads user,
		// student and personalInfoType extras from it.
		startActivityForResult(intent,requestInfoCode);
	}

	// 标记为修改性别
	static void setGenderInfoType(It_is_me_Activity activity) {
		// Gender edits do not pass through onActivityResult, so infoType is set here; onResult
		// then refreshes genderView when a request-1 answer has state 0.
		activity.infoType = 2;
	}

	@Override
	public final void onProgress(int progress) {
		// Progress is handed to the handler instead of being applied here, as what=5 with the
		// value in arg1.
		Message msg = Message.obtain();
		msg.what = 5;
		msg.arg1 = progress;
		handler.sendMessage(msg);
	}

	@Override
	public final void onResult(int requestCode, String result) {
		if(result!=null){
			switch(requestCode) {
			case 1:
				if(result!=null){
					try{
						// 判断修改是否成功，并更新相应内容
						JsonResult jsonResult = JsonResponseParser.parseJsonResult(result);
						// On state 0 the stored user is replaced by the one parsed from the
						// response, and only the view that matches infoType is refreshed: 1 for
						// name, 2 for gender, 3 for age.
						if(jsonResult.getState()==0){
							User user = JsonResponseParser.parseUser(result);
							UserManager.getInstance().saveUser(user);
							Toast.makeText(It_is_me_Activity.this,"数据更新成功",Toast.LENGTH_SHORT).show();
							int type = this.infoType;
							if(1 == type) {
								this.nameView.setText(user.getRealname());
							}
							if(2 == type) {
								this.genderView.setText(user.getGender()==0?"女":"男");
							}
							if(3 == type) {
								this.birthdayView.setText(user.getAge()+"岁");
							}
						}
						if(jsonResult.getState()==1){
							Toast.makeText(It_is_me_Activity.this,"数据更新失败",Toast.LENGTH_SHORT).show();
						}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				
					break;
			case 4: //查询学生信息
				try {
					// On a JSONException the earlier student value is kept.
					this.student  = JsonResponseParser.parseStudentEntity(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			
			default: break;
			}
		}
	}

	@Override
	public final void onStateChanged(int state) {
		Message message = Message.obtain();
		// Passed to the handler as what=4, with the state in arg1.
		message.what = 4;
		message.arg1 = state;
		this.handler.sendMessage(message);
	}

	@Override
	public final void onMessage(int resultCode, String message) {
		// Passed to the handler as what=2, with the result code in arg1 and the text in obj.
		Message msg = Message.obtain();
		msg.what = 2;
		msg.arg1 = resultCode;
		msg.obj = message;
		this.handler.sendMessage(msg);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 修改个人信息后回调
		if(requestCode == requestInfoCode && resultCode == RESULT_OK){
			// The edit screen returns the updated User under the activity_b_bundle key, and
			// personalInfoType tells which field it changed.
			this.user = (User)data.getSerializableExtra("activity_b_bundle");
			this.student = (StudentEntity)data.getSerializableExtra("studentEntity");
			this.infoType = data.getIntExtra("personalInfoType", 0);
			// Only the changed field is posted: realname for type 1, age for type 3. Both go as
			// network request 1, whose answer onResult applies.
			if(this.infoType == 1){
				Map<String,Object> params = new HashMap<String,Object>();
				params.put("mid",user.getUser_id()+"");
				params.put("realname", user.getRealname());
				RequestSender sender = new RequestSender();
				sender.setListener(this);
				sender.sendRequest(1, params, ApiUrls.editUserDetailUrl(), this ,"更改个人信息", RequestSender.PROGRESS_NONE);
			}
			if(this.infoType == 3){
				Map<String,Object> params = new HashMap<String,Object>();
				params.put("mid",user.getUser_id()+ "");
				params.put("age",user.getAge()+"");
				RequestSender sender = new RequestSender();
				sender.setListener(this);
				sender.sendRequest(1, params, ApiUrls.editUserDetailUrl(), this ,"更改个人信息", RequestSender.PROGRESS_NONE);
			}
		}
		// This runs for any result code, so the student record is reloaded even when the student
		// screen returns without RESULT_OK.
		if(requestCode == this.requestStudentCode) {
			this.loadStudentInfo();
		}
		//图片裁剪回调
		if(resultCode == RESULT_OK && requestCode == 3) {
			// Result of the picture picker opened with request code 3.
			if(data!=null){
				//取出图片地址
				picPath  = data.getStringExtra("picUrl");
				//展示图片
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;//只返回图片的大小，不进行图片的读取
				// With inJustDecodeBounds set, this call fills only the picture's dimensions into
				// options.
				BitmapFactory.decodeFile(picPath, options);
				// A sample size of 1 decodes the picture at full resolution.
				options.inSampleSize = 1;
				options.inJustDecodeBounds = false;
				Bitmap bit = BitmapFactory.decodeFile(picPath, options);
				// Sends what=1 to ItIsMeHandler once a picture path is known, before the bitmap is
				// shown in avatarView.
				handler.sendEmptyMessage(1);
				avatarView.setImageBitmap(bit);
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.it_is_meRel:   //跳转到相册页面
			Intent intentphoto = new Intent(It_is_me_Activity.this,SelectPicActivity.class);
			startActivityForResult(intentphoto, 3);
			break;
		case R.id.realNameRel:
			startEditInfo(1);
			break;
			
		case R.id.ageRel: //年龄
			startEditInfo(3);
			break;
		case R.id.sexRel://性别转换
			AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("请选择性别");
			// The dialog starts on sexIndex; choosing, confirming and cancelling are handled by
			// three listener classes, each given this activity.
			builder.setSingleChoiceItems(this.sexOptions, this.sexIndex,new GenderSelectListener(this));
			builder.setPositiveButton("确定", new GenderConfirmListener(this));
			builder.setNegativeButton("取消", new GenderCancelListener(this));
			builder.show();
			break;
		case R.id.studentRel://学生信息完善
			//跳转至完善学生信息
			Intent itent = new Intent(this, FinishStudentSchoolActivity.class);
			Bundle currentBundle = new Bundle();
			currentBundle.putSerializable("user", this.user);
			currentBundle.putSerializable("student",this.student);
			itent.putExtras(currentBundle);
			// The result comes back under requestStudentCode (2), which makes onActivityResult
			// reload the student record.
			startActivityForResult(itent, this.requestStudentCode);
			break;
		default: break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_it_is_me_);
		// 初始化标题
		UiHelper.getInstance().initTitleBar(this, "个人资料");
		//读取验证用户
		this.user = UserManager.getInstance().getCurrentUser();
		//图片
		RelativeLayout it_is_meRel = (RelativeLayout)findViewById(R.id.it_is_meRel);
		// 名字
		RelativeLayout nameRel = (RelativeLayout)findViewById(R.id.realNameRel);
		// 年龄
		RelativeLayout ageRel = (RelativeLayout)findViewById(R.id.ageRel);
		// 性别
		RelativeLayout sexRel = (RelativeLayout)findViewById(R.id.sexRel);
		//学生资料
		RelativeLayout studentRel = (RelativeLayout)findViewById(R.id.studentRel);
		// 头像
		this.avatarView = (ImageView) findViewById(R.id.userImage);
		// 姓名
		this.nameView = (TextView) findViewById(R.id.name);
		
		//生日
		this.birthdayView = (TextView) findViewById(R.id.birthday);
		//性别
		this.genderView = (TextView) findViewById(R.id.gender);
		
		//事件绑定
		it_is_meRel.setOnClickListener(this);
		nameRel.setOnClickListener(this);
		ageRel.setOnClickListener(this);
		sexRel.setOnClickListener(this);
		studentRel.setOnClickListener(this);
		//查询学生信息
		this.loadStudentInfo();
		// Avatars show a default image while loading, for an empty URI and on failure; they are
		// cached in memory and on disk and drawn rounded. The fields below are filled only when
		// the user has a non-null username.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.user_img_default)
				.showImageOnFail(R.drawable.user_img_default).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer())
				.showImageOnLoading(R.drawable.user_img_default).build();
		
		//用户名不为空
		if(user.getUsername() != null){
			//显示头像
			ImageLoader.getInstance().displayImage(user.getUser_img(), avatarView, options);
			//显示姓名
			this.nameView.setText(user.getRealname());
			//年龄
			this.birthdayView.setText(user.getAge()+"岁");
			//性别
			this.genderView.setText(user.getGender()==0?"女":"男");
		}
	}
}
