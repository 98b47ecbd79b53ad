/*
 * Lists the current user's finished questions, ten per page, in a pull-to-refresh scroll view.
 * onCreateView builds the list inside PullScrollView, registers this fragment as pull listener and
 * row-click handler, and requests page 1. Each request goes through the shared RequestSender with
 * this fragment as listener. The code passed in (1 first load, 2 refresh, 3 next page) comes back
 * in onResult, which replaces or appends adapter items. Each pull gesture also posts a task that
 * closes the indicator after five seconds, whenever the response arrives.
 */
package com.welrera.pd.eval;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.ArcticalEntity;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.MyView.PullScrollView;
import com.welrera.pd.Tools.ScreenUtils;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.adapter.QuestionListAdapter;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public final class FinishedQuestionFragment extends Fragment implements
		PullRefreshListener, ResultListener {

	/**
	 * Package-visible so FinishedRefreshTask and FinishedLoadMoreTask can close the pull
	 * indicator; adapter below is likewise read by FinishedItemClickListener.
	 */
	PullScrollView scrollView;
	private LayoutInflater inflater;
	private MyListView listView;
	QuestionListAdapter adapter;
	/**
	 * Holds the last page received, not the whole list; onResult compares its first item with the
	 * next page's first item to spot a repeated page.
	 */
	private List<ArcticalEntity> articles;
	/**
	 * One-based page number sent to the server; it is reset to 1 on refresh and incremented before
	 * each load-more request.
	 */
	private int page = 1;
	private User user;

	/**
	 * Does nothing when the current user has no username. Sends finish=1 to get finished
	 * questions. Codes 2 and 3 suppress the progress dialog, and any other code keeps it.
	 */
	private void loadArticles(int code) {
		if (user.getUsername() == null)
			return;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mid", user.getUser_id() + "");
		params.put("page", page + "");
		params.put("pageSize", "10");
		params.put("finish", "1");
		int progressMode = RequestSender.PROGRESS_DIALOG;
		if (code == 1)
			progressMode = RequestSender.PROGRESS_DIALOG;
		if (code == 2)
			progressMode = RequestSender.PROGRESS_NONE;
		if (code == 3)
			progressMode = RequestSender.PROGRESS_NONE;
		String url = ApiUrls.getMyWenWenUrl();
		RequestSender sender = RequestSender.getInstance();
		sender.setListener(this);
		sender.sendRequest(code, params, url, getActivity(), "正在问题列表", progressMode);

	}

	@Override
	public void onResult(int code, String result) {
		if (result == null) {
			return;
		}
		// Codes 1 and 2 replace the list. An empty or null page shows a toast, and a null page
		// leaves the adapter unchanged. Parse failures are printed and otherwise ignored.
		switch (code) {

		case 1:
			try {
				ArrayList<ArcticalEntity> newArticles = JsonResponseParser
						.parseArticleList(result);
				if (newArticles == null || newArticles.size() == 0)
					Toast.makeText(getActivity(), "暂无数据",
							Toast.LENGTH_SHORT).show();
				if (newArticles != null) {
					adapter.replaceItems(newArticles);
					articles = newArticles;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case 2:
			try {
				ArrayList<ArcticalEntity> newArticles = JsonResponseParser
						.parseArticleList(result);
				if (newArticles == null || newArticles.size() == 0)
					Toast.makeText(getActivity(), "暂无数据",
							Toast.LENGTH_SHORT).show();
				if (newArticles != null) {
					adapter.replaceItems(newArticles);
					articles = newArticles;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				List<ArcticalEntity> newArticles = JsonResponseParser
						.parseArticleList(result);
				// A page counts as repeated when it is empty or starts with the same content id as
				// the previous page. For example, a previous page starting at id 80 and a new page
				// starting at 57 appends the new items and makes them the reference page.
				boolean isRepeatData = true;
				if (newArticles == null || newArticles.size() == 0) {
					isRepeatData = true;
				} else {
					if (articles == null || articles.isEmpty()) {
						articles = newArticles;
						isRepeatData = false;
					} else {
						if (articles.get(0).getContent_id() != newArticles
								.get(0).getContent_id()) {
							isRepeatData = false;
							articles = newArticles;
						}
					}
				}
				if (!isRepeatData) {
					adapter.appendItems(newArticles);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		scrollView
				.postDelayed(new FinishedRefreshTask(this),
						5000L);
		page = 1;
		loadArticles(2);
	}

	@Override
	public void onLoadMore() {
		scrollView.postDelayed(
				new FinishedLoadMoreTask(this), 5000L);
		page++;
		loadArticles(3);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_my_histroy_qustion,
				container, false);
		this.inflater = (LayoutInflater) this.getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Must run before loadArticles, which dereferences user.
		user = UserManager.getInstance().getCurrentUser();
		scrollView = (PullScrollView) rootView.findViewById(R.id.myScrollView);
		View v = this.inflater.inflate(R.layout.mylistview_for_scrollview_body, null);
		// 将下方的下方的View添加进PullScrollView中
		scrollView.setBodyView(v);
		// 设置上下拉的监听
		scrollView.setPullRefreshListener(this);

		listView = (MyListView) v.findViewById(R.id.myListView);
		listView.setMinimumHeight(ScreenUtils.getScreenHeight(getActivity()));
		v.setMinimumHeight(ScreenUtils.getScreenHeight(getActivity()));
		adapter = new QuestionListAdapter(getActivity());
		listView.setAdapter(adapter);
		loadArticles(1);
		listView.setOnItemClickListener(new FinishedItemClickListener(this));
		return rootView;
	}

}
