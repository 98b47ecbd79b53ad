/*
 * Shows the full comment list for one article in a pull-to-refresh scroll view, ten comments per
 * page. Every load goes through loadComments, whose request id tells onResult how to apply the
 * reply: 1 is the first load with a progress dialog, 2 is a pull refresh back to page 1, and 3 is
 * a load-more of the next page, both silent. page is shared state that onRefresh resets and
 * onLoadMore increments before the request is built.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.pd.Entity.ArcticalPlntity;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.MyView.PullScrollView;
import com.welrera.pd.Tools.ScreenUtils;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.adapter.ArticleAdapter;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ArcticalPlActivity extends Activity implements
		PullRefreshListener, ResultListener {
	private PullScrollView scrollView;
	private ArticleAdapter adapter;
	private int page = 1;
	private int pageSize = 10;
	private TextView warningView;
	private RequestSender loader;
	private Map<String, Object> params;
	/**
	 * Holds the last page applied, not the whole list; load-more compares the new page against its
	 * first comment.
	 */
	private List<ArcticalPlntity> comments;
	private int articleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_arctical_pl);
		// The article id arrives as the string extra "aid" and must parse as an int.
		articleId = Integer.parseInt(getIntent().getStringExtra("aid"));
		UiHelper.getInstance().initTitleBar(this, "评论详情");

		warningView = (TextView) findViewById(R.id.warning);

		scrollView = (PullScrollView) findViewById(R.id.scrollView);

		View body = getLayoutInflater().inflate(
				R.layout.mylistview_for_scrollview_body, null);

		scrollView.setBodyView(body);
		scrollView.setPullRefreshListener(this);
		body.setMinimumHeight(ScreenUtils.getScreenHeight(this));
		MyListView listView = (MyListView) body.findViewById(R.id.myListView);
		adapter = new ArticleAdapter(this);
		listView.setAdapter(adapter);
		listView.setSelection(listView.getBottom());

		loadComments(1);
	}

	@Override
	public final void onRefresh() {
		page = 1;
		loadComments(2);
	}

	@Override
	public final void onLoadMore() {
		page++;
		loadComments(3);
	}

	private void loadComments(int requestId) {
		params = new HashMap<String, Object>();
		params.put("contentId", "" + articleId);
		params.put("page", "" + page);
		params.put("pageSize", "" + pageSize);
		params.put("order", "" + 0);
		params.put("type", "" + 0);

		// A request id outside 1 to 3 keeps the progress dialog.
		int type = RequestSender.PROGRESS_DIALOG;

		if (requestId == 1) {
			type = RequestSender.PROGRESS_DIALOG;
		}
		if (requestId == 2) {
			type = RequestSender.PROGRESS_NONE;
		}
		if (requestId == 3) {
			type = RequestSender.PROGRESS_NONE;
		}

		loader = RequestSender.getInstance();
		loader.setListener(this);
		loader.sendRequest(requestId, params, ApiUrls.getAllCommentListUrl(),
				this, "正在获取评论列表", type);
	}

	@Override
	public final void onResult(int requestId, String data) {
		// Both indicators are stopped for every reply, whichever gesture started the request.
		scrollView.finishRefresh();
		scrollView.onLoadMoreComplete();
		switch (requestId) {
		case 1: {
			try {
				ArrayList<ArcticalPlntity> commentList = JsonResponseParser
						.parseArticalPlntityList(data);

				// An empty first page shows the warning; a null list also leaves the adapter
				// unchanged.
				if (commentList == null || commentList.size() == 0) {
					Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
					warningView.setVisibility(View.VISIBLE);
				}

				if (commentList != null) {
					adapter.setArticles(commentList);
					comments = commentList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		case 2: {
			try {

				ArrayList<ArcticalPlntity> commentList = JsonResponseParser
						.parseArticalPlntityList(data);

				if (commentList == null || commentList.size() == 0) {
					Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
					warningView.setVisibility(View.VISIBLE);
				}
				if (commentList != null) {
					adapter.setArticles(commentList);
					// Unlike the first load, a refresh that returns results hides a warning left
					// over from an earlier empty reply.
					if (commentList.size() > 0) {
						warningView.setVisibility(View.GONE);
					}
					comments = commentList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		}
		case 3: {
			try {

				ArrayList<ArcticalPlntity> commentList = JsonResponseParser
						.parseArticalPlntityList(data);
				// 返回的第一条评论与已有的相同时视为没有新数据
				boolean isLoadedAll = true;
				// Example: the stored page starts with comment 17 and the new page with 23, so the
				// new page is appended and becomes the stored one; if it also started with 17,
				// nothing is added. page stays advanced either way.
				if (commentList != null && commentList.size() != 0) {
					if (this.comments != null && !this.comments.isEmpty()
							&& this.comments.get(0).getComment_id() == commentList
									.get(0).getComment_id()) {

					} else {
						this.comments = commentList;
						isLoadedAll = false;
					}
				}

				if (!isLoadedAll) {
					adapter.addArticles(commentList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		}
		default: {
			break;
		}
		}
	}
}
