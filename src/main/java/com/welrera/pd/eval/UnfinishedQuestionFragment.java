/*
 * Lists the current user's unfinished questions, ten per page, in a pull-to-refresh scroll view,
 * and updates a row's unread count when its detail screen returns. onCreateView builds the list
 * inside PullScrollView, sets this fragment as pull and row-click listener, reads the current user
 * and requests page 1. Responses from the shared RequestSender reach onResult, which replaces or
 * appends adapter items according to the request code. Pull gestures post a task that closes the
 * indicator after five seconds. Row taps go out through UnfinishedItemClickListener and come back
 * through onActivityResult.
 */
package com.welrera.pd.eval;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 我的提问未完成
 */
public final class UnfinishedQuestionFragment extends Fragment implements
		PullRefreshListener, ResultListener {

	/**
	 * Package-visible for RefreshTask, LoadMoreTask and UnfinishedItemClickListener.
	 */
	PullScrollView scrollView;
	private LayoutInflater inflater;
	private MyListView listView;
	QuestionListAdapter adapter;
	private List<ArcticalEntity> newArticles;
	/**
	 * Reference page for repeat detection: codes 1 and 2 always set it, and code 3 sets it only
	 * when the new page differs.
	 */
	private List<ArcticalEntity> articles;
	private int page = 1;
	private final int startPage = 1;
	private User user;

	/**
	 * The code is echoed back to onResult: 1 is the first load, 2 a refresh, 3 a next page. Codes
	 * 2 and 3 both use PROGRESS_NONE.
	 */
	private void loadArticles(int code) {
		// Returns without a request when the user has no username; sends finish=0 to ask for
		// unfinished questions.
		if (user.getUsername() == null)
			return;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mid", user.getUser_id() + "");
		params.put("page", page + "");
		params.put("pageSize", "10");
		params.put("finish", "0");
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_my_histroy_qustion,
				container, false);
		this.inflater = (LayoutInflater) this.getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		scrollView = (PullScrollView) rootView.findViewById(R.id.myScrollView);
		// 实例化下方的ListView布局
		View v = this.inflater.inflate(R.layout.mylistview_for_scrollview_body, null);

		v.setMinimumHeight(ScreenUtils.getScreenHeight(getActivity()));
		// 将下方的下方的View添加进PullScrollView中
		scrollView.setBodyView(v);
		// 获取ListView对象
		listView = (MyListView) v.findViewById(R.id.myListView);
		// 设置上下拉的监听
		scrollView.setPullRefreshListener(this);
		// 实例化数据适配器
		adapter = new QuestionListAdapter(getActivity());
		listView.setAdapter(adapter);

		// 设置listview的监听
		listView.setOnItemClickListener(new UnfinishedItemClickListener(this));

		// Read after the views are set up but before loadArticles, which dereferences user.
		user = UserManager.getInstance().getCurrentUser();
		loadArticles(1);
		return rootView;
	}

	@Override
	public void onRefresh() {
		scrollView
				.postDelayed(new RefreshTask(this), 5000L);
		// Back to the first page, and onLoadMore steps on from here: a refresh followed by two
		// load-more gestures requests pages 1, 2 and 3.
		page = startPage;
		loadArticles(2);
	}

	@Override
	public void onLoadMore() {
		scrollView.postDelayed(
				new LoadMoreTask(this), 5000L);
		page++;
		loadArticles(3);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onResult(int code, String result) {
		if (result == null) {
			return;
		}
		// Codes 1 and 2 replace the adapter contents. A null or empty page shows a toast, and only
		// a non-null page is applied. JSON parse errors are printed and dropped.
		switch (code) {

		case 1:
			try {
				newArticles = JsonResponseParser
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
				newArticles = JsonResponseParser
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
				newArticles = JsonResponseParser
						.parseArticleList(result);
				// Empty pages, and pages whose first content id matches the reference page's
				// first, are skipped. With a reference page starting at id 42, a new page starting
				// at 42 appends nothing; one starting at 30 is appended and becomes the reference.
				boolean isRepeatData = true;
				if (newArticles == null || newArticles.size() == 0) {
					isRepeatData = true;
				} else {
					if (articles == null || articles.isEmpty()) {
						articles = newArticles;
						isRepeatData = false;
					} else {
						isRepeatData = articles.get(0).getContent_id() == newArticles
								.get(0).getContent_id();
						if (!isRepeatData) {
							articles = newArticles;
							isRepeatData = false;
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only request code 1 with RESULT_OK. The returned intent must carry
		// "articleInfo", and position defaults to -1 when absent. The adapter row is replaced only
		// when its unread count is not already 0.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			int position = data.getIntExtra("position", -1);
			ArcticalEntity info = (ArcticalEntity) data
					.getSerializableExtra("articleInfo");
			if (info.getUnReadj() != 0) {
				info.setUnReadj(0);
				adapter.setEntity(info, position);
			}
		}
	}
}
