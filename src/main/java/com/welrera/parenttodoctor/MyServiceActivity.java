package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.MyServiceMessage;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.JsonParser;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Shows unread counts for four service kinds and opens the list for each. Service ids 4, 1, 2 and
 * 3 are shared with MyServiceListActivity and with the unread message data.
 */
public class MyServiceActivity extends Activity implements View.OnClickListener,ResultListener{
	private User user;
	private Map<String,Object> requestParams;
	private TextView srzjCount;
	private TextView twzxCount;
	private TextView dhzxCount;
	private TextView yyfwCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉 标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myservice);
		
		UiHelper.getInstance().initTitleBar(this,"服务历史");
		
		RelativeLayout srzjRel = (RelativeLayout) findViewById(R.id.srzjRel);
		RelativeLayout twzxRel = (RelativeLayout) findViewById(R.id.twzxRel);
		RelativeLayout dhzxRel = (RelativeLayout) findViewById(R.id.dhzxRel);
		RelativeLayout yyfwRel = (RelativeLayout) findViewById(R.id.yyfwRel);
		//未读消息数
		srzjCount = (TextView) findViewById(R.id.srzjCountTextView);
		twzxCount = (TextView) findViewById(R.id.twzxCountTextView);
		dhzxCount = (TextView) findViewById(R.id.dhzxCountTextView);
		yyfwCount = (TextView) findViewById(R.id.yyfwCountTextView);
		srzjCount.setBackgroundResource(R.drawable.red_maker);
		
		srzjRel.setOnClickListener(this);
		twzxRel.setOnClickListener(this);
		dhzxRel.setOnClickListener(this);
		yyfwRel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.srzjRel:
			// The id passed here picks the title in MyServiceListActivity and is sent there as
			// "serviceid".
			openServiceList(4);
			break;
		case R.id.twzxRel:
			openServiceList(1);
			break;
		case R.id.dhzxRel:
			openServiceList(2);
			break;
		case R.id.yyfwRel:
			openServiceList(3);
			
			break;
		default:
			break;
		}
	}
	/**
	 * 打开服务列表
	 */
	private void openServiceList(int serviceType){
		Intent intent = new Intent(MyServiceActivity.this,MyServiceListActivity.class);
		intent.putExtra("serviceType", serviceType);
		startActivity(intent);
	}
	/**
	 * Counts are fetched on every resume, so they update after the user returns from a list
	 * screen, which marks that service as read.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		user = UserManager.getInstance().getCurrentUser();
		requestParams = new HashMap<String, Object>();
		requestParams.put("userid",user.getUser_id()+"");
		RequestSender sender = new RequestSender();
		sender.setListener(this);
		sender.sendRequest(1, requestParams, ApiUrls.getUnreadMessageUrl(), this, "更新未读服务数", RequestSender.PROGRESS_NONE);
	}
	@Override
	public final void onResult(int requestFlag, String result) {
		// A null result leaves the badges as they were.
		if (result != null) {
			switch (requestFlag) {
			case 1:// 获取 未读消息
				try {
					JsonResult jsonResult = JsonResponseParser.parseJsonResult(result);
					// State 0 is taken as success; any other state leaves the badges unchanged.
					if (jsonResult.getState() == 0) {
						List<MyServiceMessage> list = JsonParser.parseMyServiceMessageList(jsonResult.getResult());
						for (int i = 0; i < list.size(); i++) {//循环设值
							MyServiceMessage message = list.get(i);
							if(message.getServiceid()==4){
								srzjCount.setText(message.getUnread()+"");
								// The badge shows a count above 0 and hides at 0.
								if(message.getUnread()>0){
									srzjCount.setVisibility(View.VISIBLE);
								}else{
									srzjCount.setVisibility(View.GONE);
								}
							}
							if(message.getServiceid()==1){
								twzxCount.setText(message.getUnread()+"");
								if(message.getUnread()>0){
									twzxCount.setVisibility(View.VISIBLE);
								}else{
									twzxCount.setVisibility(View.GONE);
								}
							}
							if(message.getServiceid()==2){
								dhzxCount.setText(message.getUnread()+"");
								if(message.getUnread()>0){
									dhzxCount.setVisibility(View.VISIBLE);
								}else{
									dhzxCount.setVisibility(View.GONE);
								}
							}
							if(message.getServiceid()==3){
								yyfwCount.setText(message.getUnread()+"");
								if(message.getUnread()>0){
									yyfwCount.setVisibility(View.VISIBLE);
								}else{
									yyfwCount.setVisibility(View.GONE);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				break;

			default:
				break;
			}

		}
	}

}
