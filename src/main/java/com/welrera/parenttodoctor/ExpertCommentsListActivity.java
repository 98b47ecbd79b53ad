/*
 * Shows a paged list of comments for the expert passed in the "expertInfo" intent extra, inside a
 * pull-to-refresh scroll view. loadComments sends one page request built from the shared page
 * counter. onResult gets that reply under request code 1, which replaces the adapter's list, or
 * code 2, which appends to it. onRefresh resets the counter to the first page and onLoadMore
 * advances it; both also post a runnable on the scroll view after five seconds. The comments field
 * holds only the most recently accepted page, which onResult uses to spot a repeated page.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.welrera.pd.Entity.HomeExpertCommentInfo;
import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.MyView.PullScrollView;
import com.welrera.pd.Tools.JsonParser;
import com.welrera.pd.Tools.ScreenUtils;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.adapter.CommentAdapter;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ExpertCommentsListActivity extends Activity implements PullRefreshListener, ResultListener {
	CommentAdapter adapter;
	private MyListView listView;
	PullScrollView scrollView;
	private List<HomeExpertCommentInfo> comments;
	private Map<String, Object> params;
	private int page = 1;
	private int pageSize = 10;
	private User user;
	private LayoutInflater inflater;
	@Override
	protected void onCreate(Bundle bundle) {
		// Android requires window features to be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		setContentView(R.layout.activity_doctorcomment);
		user = (User) getIntent().getSerializableExtra("expertInfo");
		UiHelper.getInstance().initTitleBar(this, "专家评论");
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		scrollView = (PullScrollView) findViewById(R.id.myScrollView);
		View listViewView = inflater
				.inflate(R.layout.mylistview_for_scrollview_body, null);
		listViewView
				.setMinimumHeight(ScreenUtils.getScreenHeight(this));
		scrollView.setBodyView(listViewView);
		listView = (MyListView) listViewView.findViewById(R.id.myListView);
		scrollView.setPullRefreshListener(this);
		adapter = new CommentAdapter(this, 1);
		listView.setAdapter(adapter);
		listView
				.setOnItemClickListener(new ExpertCommentsItemClickListener(this));
		//加载评论
		loadComments(1, RequestSender.PROGRESS_DIALOG);
	}
	private void loadComments(int requestType, int netWorkType) {
		// A fresh map is built on each call. page is read at send time, so callers must set it
		// before calling. "mid" carries the expert's user id.
		params = new HashMap<String, Object>();
		params.put("mid", String.valueOf(user.getUser_id()));
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		String newMyCommentsUrl = ApiUrls.getNewMyCommentsUrl();
		RequestSender requestSender = new RequestSender();
		requestSender.setListener(this);
		requestSender.sendRequest(requestType, params, newMyCommentsUrl, this,
				"正在获取专家评价", netWorkType);
	}
	@Override
	public final void onRefresh() {
		page = 1;
		scrollView.postDelayed(new ExpertCommentsRefreshRunnable(this), 5000L);
		loadComments(1, RequestSender.PROGRESS_NONE);
	}
	@Override
	public final void onLoadMore() {
		// The page is advanced before the request is sent and stepped back when the page fails or
		// brings nothing new, so the next pull asks for the same page again.
		page++;
		scrollView.postDelayed(new ExpertCommentsReloadRunnable(this), 5000L);
		loadComments(2, RequestSender.PROGRESS_NONE);	
	}
	@Override
	public final void onResult(int requestCode, String result) {
		// A null result means no usable reply. A refresh then keeps the old list.
		if (result == null) {
			if (requestCode == 2) {
				page--;
			}
			return;
		}
		switch (requestCode) {
		case 1:
			try {
				JsonResult jsonResult = JsonResponseParser
						.parseJsonResult(result);
				// Only state 0 is acted on. Other states and parse errors leave the list as it
				// was.
				if (jsonResult.getState() == 0) {
					List<HomeExpertCommentInfo> listComments = JsonParser
							.parseHomeExpertCommentList(jsonResult.getResult());
					adapter.setComments(listComments);
					comments = listComments;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				JsonResult jsonResult = JsonResponseParser
						.parseJsonResult(result);
				if (jsonResult.getState() == 0) {

					List<HomeExpertCommentInfo> listComments = JsonParser
							.parseHomeExpertCommentList(jsonResult.getResult());

					// Repeats are detected by comparing only the first item's cid with the last
					// accepted page. Example: page 2 was accepted and starts with cid 40. A pull
					// asks for page 3 and the server returns a list that again starts at cid 40.
					// That list counts as the same page, so nothing is added and page goes back to
					// 2.
					boolean isSameFlag = false;
					if (listComments == null || listComments.size() == 0) {
						isSameFlag = true;
					} else if (comments == null || comments.isEmpty()) {
						comments = listComments;
						isSameFlag = false;
					} else if (comments.get(0).getCid() == listComments.get(0)
							.getCid()) {
						isSameFlag = true;
					} else {
						isSameFlag = false;
						comments = listComments;
					}
					if (!isSameFlag) {
						adapter.addComments(listComments);
					} else {
						page--;
					}
				}
			} catch (JSONException e) {
				page--;
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
