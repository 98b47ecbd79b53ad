/*
 * Runs the settings screen: cache clearing, links to other screens, the update check, the
 * system-message badge and logout. onCreate reads the installed version name and, if a user is
 * logged in, requests the message summary under code 1. Tapping the update row requests the server
 * version under code 2. onResult compares the reply with the installed version and posts the
 * outcome code to updateHandler. The code-1 reply fills totalCount and messageJson, which the
 * message screen receives; that screen hands back a count which is saved as read.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.UpdateVersionInfo;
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
import org.json.JSONObject;

public class SettingActivity extends Activity implements View.OnClickListener, ResultListener {

	private TextView currentVersionTextView;

	private String currentVersion;

	public SettingActivity() {
		super();

	}

	/**
	 * A new RequestSender is made for each call, with this activity as its listener, so replies
	 * come back to onResult under reqCode.
	 */
	private void sendRequest(int reqCode, Map<String, Object> map, String url,
			String hintMsg, int progressMode) {
		RequestSender requestSender = new RequestSender();
		requestSender.setListener(this);
		requestSender.sendRequest(reqCode, map, url, this, hintMsg, progressMode);
	}

	/**
	 * The outcome codes below are sent as Message.what to updateHandler.
	 */
	private final String logTag = "UPDATEVERSION";
	static final int msgSameVersion = 0x0;// 检测更新结果:已经是最新
	static final int msgNewVersion = 0x1;// 检测更新结果:发现新版本
	static final int msgError = 0x2;// 检测更新结果:检测新版本出错
	static final int msgUpdateFailed = 0x4;// 检测更新结果:获取更新包失败
	/**
	 * If the package lookup fails, the label falls back to "0.0", and the version check compares
	 * against that value.
	 */
	private String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		String version = "0.0";
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * 更新版本
	 */
	protected final void showUpdateDialog() {
		// The dialog body is versionInfo's description, so this must run only after a code-2 reply
		// has set versionInfo.
		AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("版本升级");
		
		builder.setMessage(versionInfo.getDesc());
		builder.setPositiveButton("确定",new UpdateConfirmDialogListener(this));
		builder.setNegativeButton("取消", new SettingDialogClickListener(
				this));
		builder.create().show();
	}

	UpdateVersionInfo versionInfo;// 更新包对象
	/**
	 * The handler is built with this activity, so results posted from onResult reach it.
	 */
	Handler updateHandler = new  SettingMessageHandler(this);

	private TextView unReadCountTextView;
	
	/**
	 * totalCount stays "0" and messageJson stays null until a code-1 reply arrives, and those are
	 * the values passed on if the message row is tapped first.
	 */
	private String totalCount="0";
	private String messageJson;
	@Override
	public final void onResult(int requestCode, String result) {
		if (result != null) {
			switch (requestCode) {
			// 获取版本
			case 2:

				try {
					JsonResult jsonResult = JsonResponseParser
							.parseJsonResult(result);
					String resultString = jsonResult.getResult();
					// Gson maps the inner result string onto UpdateVersionInfo; a reply that
					// cannot be mapped raises JsonParseException, which the catch below handles.
					com.google.gson.Gson gson = new com.google.gson.Gson();
					versionInfo = gson.fromJson(resultString,
							UpdateVersionInfo.class);
					// 空的结果或没有版本号同样是检测出错
					if (versionInfo == null || versionInfo.getVersion() == null) {
						throw new JSONException("no version in " + resultString);
					}

					// 开始检测版本信息
					if (versionInfo.getVersion().equals(currentVersion)) {
						// 已经是最新版本
						Log.i(logTag, "版本号相同");
						Message msg = new Message();
						msg.what = msgSameVersion;
						updateHandler.sendMessage(msg);
					} else {
						Log.i(logTag, "版本号不相同 ");
						Message msg = new Message();
						msg.what = msgNewVersion;
						updateHandler.sendMessage(msg);
					}
				} catch (JSONException | com.google.gson.JsonParseException e) {
					Message  msg = new  Message ();
					msg.what = msgError;
					updateHandler.sendMessage(msg);
					e.printStackTrace();
				}

				break;
			case 1:
				try {
					 JsonResult jsonResult = JsonResponseParser.parseJsonResult(result);
					 // The reply's result must be a JSON object holding "totalCount" and "list";
					 // getString throws JSONException if either key is absent.
					 JSONObject messages = new  JSONObject(jsonResult.getResult());
					 totalCount = messages.getString("totalCount");
					 messageJson = messages.getString("list");
					 String readCount = UserManager.getInstance().getReadMessageCount();
					 // The badge is hidden only when the strings are equal. Example: a server
					 // total of "5" with a stored read count of "5" hides it, while a stored "3"
					 // shows it.
					 if (totalCount.equals(readCount)) {
						unReadCountTextView.setVisibility(View.GONE);
					}else{
						unReadCountTextView.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10000 matches the startActivityForResult call on the message row; the returned total is
		// saved as read and the badge is hidden.
		if (requestCode==10000) {
			if (resultCode==RESULT_OK && data!=null) {
				String currentCount = data.getStringExtra("totalCount");
				UserManager.getInstance().saveReadMessageCount(currentCount);
				unReadCountTextView.setVisibility(View.GONE);
			}
		}
	}
	private User currentUser;
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clearCache:
			// Both the disk and the memory image caches of the shared ImageLoader are cleared.
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
			Toast.makeText(SettingActivity.this, "恭喜您，缓存成功清理",
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.modify_password:
			Intent intentPass = new Intent(SettingActivity.this,
					UpdatePswWordActivity.class);
			startActivity(intentPass);
			break;
		case R.id.versionUpdate:
			// The version request sends no parameters and shows no progress UI.
			sendRequest(2, null, ApiUrls.appVersionUrl(), "获取版本消息", RequestSender.PROGRESS_NONE);

			break;
		case R.id.aboutUsRel:
			Intent intentAbout = new Intent(this, AboutUsActivity.class);
			startActivity(intentAbout);
			break;
		case R.id.contactUsRel:
			Intent intentContact = new Intent(this, ContactUsActivity.class);
			startActivity(intentContact);

			break;
		case R.id.feedbackRel:
			Intent intentFeeBack = new Intent(this, FeedBackActivity.class);
			startActivity(intentFeeBack);
			break;
		// 系统消息
		case R.id.messageRel:
			Intent intent = new Intent(this,MySysMessageActivity.class);
			intent.putExtra("messageJson", messageJson);
			intent.putExtra("totalCount", totalCount);
			startActivityForResult(intent, 10000);
			
			break;
		case R.id.log_out:
			// The user is logged out and push is stopped before the activity finishes. The
			// launching intent is returned with RESULT_OK, so the caller can respond to the
			// logout.
			UserManager.getInstance().logout();
			JPushInterface.stopPush(getApplicationContext());
			setResult(RESULT_OK, getIntent());
			SettingActivity.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested after super.onCreate but before setContentView, which is
		// the point by which it must be set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		UiHelper.getInstance().initTitleBar(this, "设置与帮助");
		currentUser = UserManager.getInstance().getCurrentUser();
		// The version name is read before the label is set and before any check, so currentVersion
		// is ready when a code-2 reply arrives.
		currentVersion = getVersionName();
		RelativeLayout rlCLearCache = (RelativeLayout) findViewById(R.id.clearCache);
		

		RelativeLayout rlChangePwd = (RelativeLayout) findViewById(R.id.modify_password);
		RelativeLayout rlAboutUs = (RelativeLayout) findViewById(R.id.aboutUsRel);// 关于我们
		RelativeLayout rlVersionUpdate = (RelativeLayout) findViewById(R.id.versionUpdate);// 版本更新
		RelativeLayout rlContactUs = (RelativeLayout) findViewById(R.id.contactUsRel);// 联系我们
		RelativeLayout rlFeedBack = (RelativeLayout) findViewById(R.id.feedbackRel);// 反馈
		RelativeLayout rlMessage = (RelativeLayout)findViewById(R.id.messageRel);//系统消息
		
		unReadCountTextView = (TextView) findViewById(R.id.unReadCountTextView);
		
		currentVersionTextView = (TextView) findViewById(R.id.currentVersionTextView);
		TextView logOutTextView = (TextView) findViewById(R.id.log_out);
		
		currentVersionTextView.setText("当前版本" + "V" + currentVersion);

		logOutTextView.setOnClickListener(this);
		rlChangePwd.setOnClickListener(this);
		rlCLearCache.setOnClickListener(this);
		rlVersionUpdate.setOnClickListener(this);
		rlAboutUs.setOnClickListener(this);
		rlContactUs.setOnClickListener(this);
		rlFeedBack.setOnClickListener(this);
		rlMessage.setOnClickListener(this);
		int progressMode = RequestSender.PROGRESS_NONE;
		// The message summary is loaded only for a logged-in user; otherwise the badge keeps its
		// layout visibility.
		if (currentUser.getUsername()!=null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", currentUser.getUser_id() + "");
			map.put("box", "0");
			sendRequest(1, map, ApiUrls.messageUrl(), "加载系统消息", progressMode);
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setting, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings menu item is consumed without any action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
