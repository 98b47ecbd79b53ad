/*
 * Profile hub screen: each row opens another screen, and each time the screen comes to the
 * foreground it fetches the member's details and unread message count for the stored user. Both
 * requests go through RequestSender with this activity as listener. onResult tells them apart by
 * request type: 1 is the details reply, which refreshes the name, avatar and cached user, and 2 is
 * the unread count, which shows or hides the badge. Opening settings uses startActivityForResult
 * with code 1, and an OK result closes this screen too.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.RoundedBitmapDisplayer;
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

public class UserActivity extends Activity implements OnClickListener,ResultListener{

	/**
	 * Set from UserManager in onCreate and onResume, then replaced by the parsed details reply.
	 */
	private User user;
	private TextView unreadCountTextView;

	/**
	 * Same helper as the other screens: a new RequestSender per call, with this activity receiving
	 * the reply; both calls here pass PROGRESS_NONE, so the refresh shows no dialog.
	 */
	private void requestData(int requestType, Map<String, Object> params, String interfaceUrl, String tipText, int progressMode) {
		RequestSender requestSender = new RequestSender();
		
		requestSender.setListener(this);
		requestSender.sendRequest(requestType, params, interfaceUrl, this, tipText, progressMode);
	}
	
	@Override
	public void onResult(int requestType, String result) {
		
		if (result != null) {
		switch (requestType) {
		
		case 1:
			try {
				// The parsed details replace the field and are saved through UserManager, so later
				// getCurrentUser calls return the refreshed user.
				user = JsonResponseParser.parseUser(result);
				
				if (user != null) {
					UserManager.getInstance().saveUser(user);
					
					// The logged-in section becomes visible only after a details reply parses to a
					// non-null user.
					findViewById(R.id.loginAfter).setVisibility(View.VISIBLE);
					
					((TextView) findViewById(R.id.username)).setText(user.getRealname());
	
					ImageView img = (ImageView) findViewById(R.id.imagemE);

					// The default avatar is shown while loading, for an empty URL and on failure;
					// the image is cached in memory and on disk and drawn through
					// RoundedBitmapDisplayer.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.user_img_default).showImageOnFail(R.drawable.user_img_default)
					.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new RoundedBitmapDisplayer())
					.showImageOnLoading(R.drawable.user_img_default).build();

					ImageLoader.getInstance().displayImage(user.getUser_img(), img, options);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		case 2:
			try {
				JSONObject jsonObject = new JSONObject(result);
				// The count is applied only when state is 0; otherwise the badge keeps its
				// previous visibility. Only visibility changes: a result of 3 shows the badge and
				// 0 hides it, and the number itself is never written to the view.
				if (jsonObject.getInt("state") == 0) {
					
					int unreadCount = jsonObject.getInt("result");
					
					if (unreadCount == 0) {
						unreadCountTextView.setVisibility(View.GONE);
					} else {
						unreadCountTextView.setVisibility(View.VISIBLE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		}
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request code 1 is the settings screen; when it returns RESULT_OK this screen finishes as
		// well, and any other result leaves it open.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			finish();
		}
		
		}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.it_is_meRel:
			Intent intent = new Intent(this, It_is_me_Activity.class);
			startActivity(intent);
			break;

		case R.id.scoreRel:
			Intent scoreActivityIntent = new Intent(this, MyScoreActivity.class);
			startActivity(scoreActivityIntent);
			break;
		case R.id.histroyQuRel:
			Intent historyQuestionIntent = new Intent(this,
					MyQuHistroyActivity.class);
			startActivity(historyQuestionIntent);
			break;
		case R.id.myServiceRel:
			Intent myServiceIntent = new Intent(this, MyServiceActivity.class);
			startActivity(myServiceIntent);
			break;
		case R.id.myfavoritelRel:
			Intent myfavoritelIntent = new Intent(this, MyFavoriteActivity.class);
			startActivity(myfavoritelIntent);
			break;
		case R.id.myNoticeRel:
			Intent myNoticeIntent = new Intent(this, MyNoticeFriendActivity.class);
			startActivity(myNoticeIntent);
			break;
		case R.id.scoreCityRel:
			Intent scoreCityIntent = new Intent(this, ScoreCityActivity.class);
			startActivity(scoreCityIntent);
			break;
		case R.id.mybillRel:
			Intent myBillIntent = new Intent(this, MyBillInfoActivity.class);
			startActivity(myBillIntent);
			break;
		case R.id.ysettingRel:
			Intent ysettingIntent = new Intent(this, SettingActivity.class);
			// Started for result with code 1 so that onActivityResult can close this screen when
			// settings reports OK.
			startActivityForResult(ysettingIntent, 1);
			break;
		case R.id.giveACallRel:
			
			Intent askCustomerServiceIntent = new Intent(this, AskCustomerServiceActivity.class);
			startActivity(askCustomerServiceIntent);
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user);
		UiHelper.getInstance().initTitleBar(this, "我");
		user = UserManager.getInstance().getCurrentUser();
		
		RelativeLayout rel_it_is_me = (RelativeLayout) findViewById(R.id.it_is_meRel);
		RelativeLayout rel_score = (RelativeLayout) findViewById(R.id.scoreRel);
		RelativeLayout rel_histrory_Question = (RelativeLayout) findViewById(R.id.histroyQuRel);
		RelativeLayout rel_my_favorite = (RelativeLayout) findViewById(R.id.myfavoritelRel);
		RelativeLayout rel_my_notice = (RelativeLayout) findViewById(R.id.myNoticeRel);
		RelativeLayout rel_scoreCity = (RelativeLayout) findViewById(R.id.scoreCityRel);
		RelativeLayout rel_my_bill = (RelativeLayout) findViewById(R.id.mybillRel);
		RelativeLayout rel_ysetting = (RelativeLayout) findViewById(R.id.ysettingRel);
		RelativeLayout rel_give_a_call = (RelativeLayout) findViewById(R.id.giveACallRel);
		RelativeLayout rel_service = (RelativeLayout) findViewById(R.id.myServiceRel);
		
		// Badge whose visibility follows the unread-count reply handled in onResult case 2.
		unreadCountTextView = (TextView) findViewById(R.id.unReadCountTextView);
		
		// All ten rows share this one listener, and onClick picks the target screen by view id.
		rel_it_is_me.setOnClickListener(this);
		rel_score.setOnClickListener(this);
		rel_histrory_Question.setOnClickListener(this);
		rel_my_favorite.setOnClickListener(this);
		rel_my_notice.setOnClickListener(this);
		rel_scoreCity.setOnClickListener(this);
		rel_my_bill.setOnClickListener(this);
		rel_ysetting.setOnClickListener(this);
		rel_give_a_call.setOnClickListener(this);
		rel_service.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-read on every resume so that a user change made on another screen is picked up; when
		// the username is null, no request is sent and the views keep their layout defaults.
		user = UserManager.getInstance().getCurrentUser();

		if (user.getUsername() != null) {
			
			// Two separate maps because the endpoints take the same id under different keys: mid
			// for details and userid for the unread count.
			Map<String, Object> params = new HashMap<String, Object>();
			Map<String, Object> unreadParams = new HashMap<String, Object>();
			
			params.put("mid", "" + user.getUser_id());
			String url = ApiUrls.getMemberUserDetailUrl();
			requestData(1, params, url, "获取用户信息", RequestSender.PROGRESS_NONE);
			
			unreadParams.put("userid", "" + user.getUser_id());
			String unreadUrl = ApiUrls.getAllUnreadMessageUrl();
			// Each reply updates different views, so neither case in onResult depends on the other
			// having run.
			requestData(2, unreadParams, unreadUrl, "获取购买服务消息总数量", RequestSender.PROGRESS_NONE);
			
		} 
	}
	
}
