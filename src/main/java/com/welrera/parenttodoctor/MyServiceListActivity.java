package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.MyServiceProject;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.MyView.PullScrollView;
import com.welrera.pd.Tools.JsonParser;
import com.welrera.pd.Tools.ScreenUtils;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.adapter.ServiceProjectAdapter;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Lists the services the user bought for the one service type passed in the intent, and marks that
 * type's messages as read on the server.
 */
public class MyServiceListActivity extends Activity implements View.OnClickListener,PullRefreshListener,ResultListener{
	PullScrollView scrollView;
	ServiceProjectAdapter serviceAdapter;
	private Map<String,Object> requestParams;
	private User user; //当前用户
	private RelativeLayout noServiceLayout;
	private int serviceType;// 服务类型
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉 标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myservice_list);
		user = UserManager.getInstance().getCurrentUser();
		
		// The default 0 matches no branch below, so the title bar is left uninitialised.
		serviceType = this.getIntent().getIntExtra("serviceType", 0);
		if(serviceType==4){
			UiHelper.getInstance().initTitleBar(this, "私人专家");
		}
		if(serviceType==1){
			UiHelper.getInstance().initTitleBar(this, "图文咨询");
		}
		if(serviceType==2){
			UiHelper.getInstance().initTitleBar(this, "电话咨询");
		}
		if(serviceType==3){
			UiHelper.getInstance().initTitleBar(this, "预约服务");
		}
		noServiceLayout = (RelativeLayout) findViewById(R.id.noServiceGoBuyRel);
		TextView buyServiceTextView = (TextView) findViewById(R.id.buyServiceTextView);
		scrollView = (PullScrollView) this.findViewById(R.id.scrollView);
		View v=this.getLayoutInflater().inflate(R.layout.mylistview_for_scrollview_body,null);
		scrollView.setBodyView(v);
		scrollView.setPullRefreshListener(this);
		v.setMinimumHeight(ScreenUtils.getScreenHeight(MyServiceListActivity.this));
		MyListView listView = (MyListView) v.findViewById(R.id.myListView);
		serviceAdapter = new ServiceProjectAdapter(MyServiceListActivity.this);
		listView.setAdapter(serviceAdapter);
		// Flag 3 loads the purchased service list; flag 4 below reports the messages as read.
		// onResult tells them apart by flag.
		loadServiceList(RequestSender.PROGRESS_NONE);
		//更新未读消息
		requestParams = new HashMap<String, Object>();
		requestParams.put("userid",user.getUser_id()+"");
		requestParams.put("serviceid", serviceType+"");
		// Opening the list is what clears this type's unread count, which MyServiceActivity shows
		// again on resume.
		sendRequest(4,requestParams, ApiUrls.setUnreadMessageUrl(), "更新消息", RequestSender.PROGRESS_NONE);
		Log.i("setUnreadMessage", requestParams+","+ApiUrls.setUnreadMessageUrl());
		//listView item 点击
		listView.setOnItemClickListener(new MyServiceListItemClickListener(this));
		buyServiceTextView.setOnClickListener(this);
	}

	@Override
	public final void onRefresh() {
		loadServiceList(RequestSender.PROGRESS_NONE);
		MyServiceListRefreshTask task = new MyServiceListRefreshTask(this);
		scrollView.postDelayed(task, 5000);
	}
	
	@Override
	public final void onResult(int requestFlag, String result) {
		if (result != null) {
			switch (requestFlag) {
			// An empty list shows the "go buy" layout; a non-empty one hides it.
			case 3:// 获取 购买的服务
				try {
					JsonResult jsonResult = JsonResponseParser.parseJsonResult(result);
					if (jsonResult.getState() == 0) {
						List<MyServiceProject> myServiceProjects  = JsonParser.parseMyServiceProjectList(jsonResult.getResult());
						if (myServiceProjects != null) {
							if(myServiceProjects.size()==0){
								noServiceLayout.setVisibility(View.VISIBLE);
							}else{
								noServiceLayout.setVisibility(View.GONE);
							}
							serviceAdapter.setProjects(myServiceProjects);
						}
					}else{
						Toast.makeText(MyServiceListActivity.this, "获取我的服务列表失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			// The parsed state is discarded, so a failed mark-as-read changes nothing on screen.
			case 4:
				
				try {
					JsonResponseParser.parseState(result);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				break;
			default:
				break;
			}

		}
	}
	
	@Override
	public final void onLoadMore() {
		loadServiceList(RequestSender.PROGRESS_NONE);
		MyServiceListReloadTask task = new MyServiceListReloadTask(this);
		scrollView.postDelayed(task, 5000);
		

	}
	
	private void loadServiceList(int showDialogFlag) {
		// A null username is treated as not logged in, and no request is sent.
		if(user.getUsername() == null){ //用户未登录
			
		}else{
			requestParams = new HashMap<String, Object>();
			requestParams.put("userid",user.getUser_id()+"");
			requestParams.put("serviceid", serviceType+"");
			sendRequest(3,requestParams, ApiUrls.getServiceStoryUrl(), "正在获取购买的专家服务", showDialogFlag);
		}
	}
	private void sendRequest(int requestFlag,Map<String, Object> params,String url,String description , int showDialogFlag) {
		RequestSender sender = new RequestSender();
		sender.setListener(this);
		sender.sendRequest(requestFlag, params, url, this, description, showDialogFlag);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buyServiceTextView:
			startActivity(new Intent(MyServiceListActivity.this,QuestionOfParentActivity.class));
			
			break;
		default:
			break;
		}
	}

}
