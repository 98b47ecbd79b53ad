/*
 * Bill list for the current user. onCreate puts a list view inside a pull-to-refresh scroll view,
 * binds a BillCostAdapter and loads bills behind a progress dialog. Refresh and load-more both
 * repeat the same request without a dialog, each posting a task that gets this activity 5000 ms
 * later. Replies reach onResult, which parses the "result" payload into MyBillCostEntity items and
 * hands them to the adapter.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.welrera.pd.Entity.MyBillCostEntity;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.MyView.PullScrollView;
import com.welrera.pd.Tools.JsonParser;
import com.welrera.pd.Tools.ScreenUtils;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.adapter.BillCostAdapter;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 我的账单
 * 
 */
public class MyBillInfoActivity extends Activity implements
		PullRefreshListener, ResultListener {
	private MyListView billListView;
	PullScrollView scrollView;
	private BillCostAdapter billAdapter;
	private final int initialPage = 1;

	private User user;
	private LayoutInflater inflater;

	private List<MyBillCostEntity> bills;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mybillinfo);
		user = UserManager.getInstance().getCurrentUser();
		UiHelper.getInstance().initTitleBar(this, "我的账单");

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		scrollView = (PullScrollView) findViewById(R.id.myScrollView);

		View child = inflater.inflate(R.layout.mylistview_for_scrollview_body,
				null);
		// The body is at least one screen tall so the scroll view has something to pull even when
		// the list is short or empty.
		child.setMinimumHeight(ScreenUtils.getScreenHeight(this));
		scrollView.setBodyView(child);

		billListView = (MyListView) child.findViewById(R.id.myListView);
		// 设置滚动监听
		scrollView.setPullRefreshListener(this);
		billAdapter = new BillCostAdapter(this);

		billListView.setAdapter(billAdapter);
		loadBills(RequestSender.PROGRESS_DIALOG);

	}

	@Override
	public final void onLoadMore() {
		scrollView.postDelayed(new MyBillInfoActivityReloadTask(this), 5000);
		loadBills(RequestSender.PROGRESS_NONE);
	}

	@Override
	public final void onRefresh() {
		// 5秒后执行任务
		scrollView.postDelayed(new MyBillInfoActivityRefreshTask(this), 5000);
		loadBills(RequestSender.PROGRESS_NONE);
	}

	private void loadBills(int requestType) {
		// Nothing is sent when the user has no username, so no reply reaches onResult; the posted
		// pull tasks still run.
		if (user.getUsername() != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userId", user.getUser_id() + "");

			String url = ApiUrls.getMyAccountBillUrl();
			// A new RequestSender for each call, with this as the listener. The request code 1 is
			// what onResult switches on.
			RequestSender requestSender = new RequestSender();
			requestSender.setListener(this);
			requestSender.sendRequest(1, params, url,
					this, "正在我的账单列表", requestType);
		}
	}

	@Override
	public final void onResult(int what, String result) {
		if (result != null) {
			switch (what) {
			case 1:
				try {
					bills = JsonParser.parseMyBillCostList(JsonResponseParser
							.parseJsonResult(result).getResult());
					// A null or empty list shows a toast. Only a non-null list is passed to the
					// adapter, so null keeps the old rows while an empty list replaces them.
					if (bills == null || bills.size() == 0) {
						Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
					}
					if (bills != null) {
						billAdapter.setEntries(bills);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}

	}

}
