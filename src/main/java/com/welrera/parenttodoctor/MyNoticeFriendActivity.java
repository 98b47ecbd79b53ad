package com.welrera.parenttodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.MyView.PullScrollView;
import com.welrera.pd.Tools.ScreenUtils;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.adapter.UserAdapter;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Lists the experts the current user follows, with pull-to-refresh and load-more paging; page
 * results come back through onResult.
 */
public class MyNoticeFriendActivity extends Activity implements View.OnClickListener,PullRefreshListener,ResultListener{
	private User currentUser;
	
	private List<User>friendList;
	/**
	 * 页码
	 */
	private int pageNum = 1;
	/**
	 * 每页规模
	 */
	private int pageSize = 10;
	PullScrollView scrollView;
	UserAdapter adapter;
	
	private Map<String,Object> requestParams;
	private RequestSender request;
	private TextView warningView;
	private void initViews() {
		scrollView = (PullScrollView) findViewById(R.id.scrollView);
		View bodyView = this.getLayoutInflater().inflate(R.layout.mylistview_for_scrollview_body,null);
		MyListView listView = (MyListView) bodyView.findViewById(R.id.myListView);
		adapter = new UserAdapter(this);
		listView.setAdapter(adapter);
		scrollView.setBodyView(bodyView);
		//显示当前的控件填满整个屏幕
		bodyView.setMinimumHeight(ScreenUtils.getScreenHeight(MyNoticeFriendActivity.this));
		
		scrollView.setPullRefreshListener(this);
		listView.setOnItemClickListener(new MyNoticeFriendItemClickListener(this));
		// Request flag 1 makes onResult replace the list, flag 2 appends a page; this first load
		// uses flag 1.
		loadFriends(1,RequestSender.PROGRESS_DIALOG);
		
	}

	/**
	 * The request reads pageNum at send time, so callers set the page before calling. currentUser
	 * must already be set, as its id goes into "mid".
	 */
	private void loadFriends(int requestFlag,int showDialogFlag) {
		requestParams = new HashMap<String, Object>();
		requestParams.put("mid", currentUser.getUser_id()+"");
		requestParams.put("page", pageNum+"");
		requestParams.put("pageSize", pageSize+"");
		
		String url = ApiUrls.getMyFriendsUrl();
		request = RequestSender.getInstance();
		request.setListener(this);
		request.sendRequest(requestFlag, requestParams, url, this, "正在获取专家列表", showDialogFlag);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉 标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mynotice_friend);
		
		// This has to run before initViews, because initViews starts loadFriends, which reads
		// currentUser.
		currentUser = UserManager.getInstance().getCurrentUser();
		
		View titleBar = findViewById(R.id.top);
		ImageView imageLeft = (ImageView) titleBar.findViewById(R.id.imageLeft);
		imageLeft.setOnClickListener(this);
		TextView textTitle = (TextView) titleBar.findViewById(R.id.middleTitle);
		textTitle.setText("我的关注");
		
		initViews();
		
		warningView = (TextView) findViewById(R.id.warning);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageLeft:
			finish();
			break;

		default:
			initViews();
			break;
		}

	}
	@Override
	public final void onRefresh() {
		// Refresh starts again from page 1 and uses flag 1, so the adapter's contents are replaced
		// rather than added to.
		pageNum = 1;
		loadFriends(1, RequestSender.PROGRESS_NONE);
		MyNoticeFriendReloadTask task = new MyNoticeFriendReloadTask(this);
		// The posted task runs 5000 ms later whether or not the response has arrived.
		scrollView.postDelayed(task, 5000);
	}

	@Override
	public final void onResult(int requestFlag, String result) {
		// Both indicators are stopped on every response, since this listener serves refresh and
		// load-more alike.
		scrollView.finishRefresh();
		scrollView.onLoadMoreComplete();
		if(result ==null ){
			warningView.setVisibility(View.VISIBLE);
		}
		switch (requestFlag) {
		case 1:
			// 我的关注专家列表
			try {
				ArrayList<User>userList = JsonResponseParser.parseUserList(result);
				if (userList != null) {
					adapter.setUsers(userList);
					friendList = userList;
				}
				if(userList==null||userList.size()==0){
					warningView.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			break;
		case 2:
			// 加载指定 pageNo的数据
			try {
				List<User>pageUsers = JsonResponseParser.parseUserList(result);
				if (pageUsers != null) {
					boolean lastFlag = false;
					// A page is appended only when its first user id differs from the first id of
					// the last page kept. A repeated or empty page is treated as the end, and
					// nothing is added.
					if (pageUsers != null 
							&& pageUsers.size()!=0  
							&&(friendList == null || friendList.isEmpty()
							||friendList.get(0).getUser_id() != pageUsers.get(0).getUser_id())) {
						// friendList holds only the latest accepted page, not all the rows shown;
						// the check above compares against it.
						friendList = pageUsers;
						lastFlag = false;
					} else {
						lastFlag = true;
					}
					if (!lastFlag) {
						adapter.addUsers(pageUsers);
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
	@Override
	public final void onLoadMore() {
		// The page is advanced before sending, so the request asks for the next page, e.g. 1
		// becomes 2.
		++pageNum;
		loadFriends(2, RequestSender.PROGRESS_NONE);
		MyNoticeFriendLoadTask task = new MyNoticeFriendLoadTask(this);
		scrollView.postDelayed(task, 5000);
		

	}

}
