/*
 * Shows two stacked lists inside a pull-to-refresh scroll view: the user's purchased service
 * projects on top and a paged expert list below. initViews builds fresh adapters and sends both
 * requests through the shared RequestSender. onResult routes each response by its mode: 1 replaces
 * the experts, 2 appends a page, and 3 fills the services. onRefresh resets to page 1 and
 * onLoadMore advances pageNo, and each posts a task to the scroll view after five seconds. The
 * purchased list is requested only when the user has a username.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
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
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.adapter.ServiceProjectAdapter;
import com.welrera.pd.adapter.UserAdapter;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/*
 * 已经购买的专家和无购买专家
 */
public class QuestionOfParentActivity extends Activity implements OnClickListener,
		PullRefreshListener, ResultListener {
	/**
	 * Rebuilt for each request, so it holds whatever the latest load method put in it.
	 */
	private Map<String, Object> params;
	PullScrollView scrollView; // 滚动加载更多的滚动视图
	private TextView choice1, choice2, choice3,warning;
	/**
	 * Holds the list from the latest mode 1 load or appended page, not every row shown; mode 2
	 * compares its first id to detect a repeated page.
	 */
	private List<User> experts;
	private User user;
	/**
	 * Reset to 1 by onClick and onRefresh and advanced by onLoadMore; each page asks for pageSize
	 * (10) experts.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private RequestSender requestSender; // 网络请求对象
	ServiceProjectAdapter serviceAdapter;
	UserAdapter adapter;
	
	@Override
	public void onClick(View v) {
		// Every click rebuilds the lists and sends both requests again, from page 1, before the id
		// is checked.
		pageNo = 1;
		initViews();
		switch (v.getId()) {
		case R.id.imageLeft:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parent_question);
		user = UserManager.getInstance().getCurrentUser();
		View top = this.findViewById(R.id.top);
		ImageView imageLeft = (ImageView) top.findViewById(R.id.imageLeft);
		imageLeft.setOnClickListener(this);
		TextView middleTextView = (TextView) top
				.findViewById(R.id.middleTitle);
		middleTextView.setText("问问专家");
		// 选择专家
		choice1 = (TextView) findViewById(R.id.choose1);
		choice2 = (TextView) findViewById(R.id.choose2);
		choice3 = (TextView) findViewById(R.id.choose3);
		choice1.setOnClickListener(this);
		choice2.setOnClickListener(this);
		choice3.setOnClickListener(this);
		initViews();
		warning=(TextView)findViewById(R.id.warning);
	}
	// 加载已购买专家
	private void loadPurchasedExperts(int progressMode) {
		// Users with a null username skip this request, so the service list stays empty.
		if (user.getUsername() != null) {
			params = new HashMap<String, Object>();
			params.put("userid", user.getUser_id() + "");
			// Mode 3 routes the response to the service branch of onResult.
			sendRequest(3, params, ApiUrls.getMyBuyServiceUrl(), "正在获取我已购买专家列表", progressMode);
		}
	}

	// 加载专家
	private void loadExperts(int mode, int progressMode) {
		params = new HashMap<String, Object>();
		params.put("groupId", "2");
		params.put("page", pageNo + "");
		params.put("pageSize", pageSize + "");
		sendRequest(mode, params, ApiUrls.findByGroupIdUrl(), "正在获取专家列表", progressMode);
	}

	// 向服务器请求数据
	private void sendRequest(int mode, Map<String, Object> params, String url,
			String msg, int progressMode) {
		// RequestSender is a singleton, so the listener is set again before every request to bring
		// results back to this activity's onResult.
		requestSender = RequestSender.getInstance();
		requestSender.setListener(this);
		requestSender.sendRequest(mode, params, url, this, msg, progressMode);
	}

	// 初始化视图上面是服务下面是专家
	private void initViews() {
		// Each call inflates a new body with new adapters, so rows already loaded are gone until
		// the new responses arrive.
		scrollView = (PullScrollView) findViewById(R.id.scrollView);
		View view = this.getLayoutInflater().inflate(
				R.layout.mylistview_questionofparent_for_scrollview_body, null);//添加布局文件
		//因为是在ScrollView里面我们需要重写化ListView
		MyListView serviceListView = (MyListView) view.findViewById(R.id.myListView1);
		serviceAdapter = new ServiceProjectAdapter(this);
		serviceListView.setAdapter(serviceAdapter);
		MyListView expertListView = (MyListView) view.findViewById(R.id.myListView2);
		adapter = new UserAdapter(this);
		expertListView.setAdapter(adapter);
		scrollView.setBodyView(view);
		// Makes the body at least one screen tall even while both lists are empty.
		view.setMinimumHeight(ScreenUtils.getScreenHeight(this));
		scrollView.setPullRefreshListener(this);
		serviceListView.setOnItemClickListener(new QuestionOfParentServiceClickListener(this));
		expertListView.setOnItemClickListener(new QuestionOfParentExpertClickListener(this));
		this.loadPurchasedExperts(RequestSender.PROGRESS_NONE);
		// Mode 1 replaces the expert list; only this load shows the GIF progress indicator.
		this.loadExperts(1, RequestSender.PROGRESS_GIF);
	}

	// 请求回调函数
	@Override
	public final void onResult(int mode, String response) {
		// A null response shows the warning in every mode.
		if(response==null){
			warning.setVisibility(View.VISIBLE);
		}else {
		switch (mode) {
		case 1:
			try {
				ArrayList<User> experts = JsonResponseParser
						.parseUserList(response);
				Log.i("ulist", String.valueOf(experts));
				if (experts != null) {
					adapter.setUsers(experts);
					this.experts = experts;
				}
				// 显示警告信息
				if (experts == null || experts.size() == 0) {
					warning.setVisibility(View.VISIBLE);
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}
			break;
		case 2:
			try {
				List<User> usersList = JsonResponseParser.parseUserList(response);

				// 用户更新列表
				if (usersList != null) {
					// Mode 2: a page whose first id equals experts[0]'s is treated as a repeat and
					// skipped, as is an empty page; otherwise experts becomes this page and its
					// rows are appended.
					boolean isReloadAdapter = false;
					if (usersList != null && usersList.size() != 0) {
						if (experts == null || experts.isEmpty()) {
							experts = usersList;
						} else {
							if (experts.get(0).getUser_id() == usersList.get(0).getUser_id()) {
								// 防止重复加载
								isReloadAdapter = true;
							} else {
								experts = usersList;
							}
						}
					} else {
						isReloadAdapter = true;
					}
					// 最后如果不相同就开始刷新列表
					if (!isReloadAdapter) {
						adapter.addUsers(usersList);

					}
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
			break;
		case 3:
			try {
				JsonResult jsonResult = JsonResponseParser.parseJsonResult(response);
				// State 0 means success; the result field is then parsed into service projects,
				// and any other state shows a toast.
				if (jsonResult.getState() == 0) {
					List<MyServiceProject> list = JsonParser
							.parseMyServiceProjectList(jsonResult.getResult());
					serviceAdapter.setProjects(list);
				} else {
					Toast.makeText(this, "获取我的服务列表失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}

			break;
		}
	}
	 }

	// 刷新函数
	@Override
	public final void onRefresh() {
		// Refresh asks for page 1 again in mode 1, which replaces the expert list instead of
		// appending.
		pageNo = 1;
		loadPurchasedExperts(RequestSender.PROGRESS_NONE);
		loadExperts(1, RequestSender.PROGRESS_NONE);
		scrollView
				.postDelayed(new QuestionOfParentAdapterRefreshTask(this), 5000);
	}

	// 加载更多数据
	@Override
	public final void onLoadMore() {
		// Incremented before the request, so the first load-more asks for page 2; the purchased
		// list is requested again too.
		pageNo++;
		loadPurchasedExperts(RequestSender.PROGRESS_NONE);
		loadExperts(2, RequestSender.PROGRESS_NONE);
		scrollView.postDelayed(new QuestionOfParentAdapterReloadTask(this), 5000);
	}

}
