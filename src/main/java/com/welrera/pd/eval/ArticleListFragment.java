/*
 * Shows the articles of one channel in a pull-to-refresh list, ten per page. onCreateView requests
 * the first page as mode 1, onRefresh asks for page 1 again as mode 2, and onLoadMore asks for the
 * next page as mode 3. Each reply reaches onResult under the mode that was sent: modes 1 and 2
 * replace the adapter's items and mode 3 appends them. The articles field holds the last page
 * shown so that a page repeating it can be skipped, and warningView appears when there is nothing
 * to list.
 */
package com.welrera.pd.eval;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.ArcticalEntity;
import com.welrera.pd.Entity.SCTitileEntity;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.MyView.PullScrollView;
import com.welrera.pd.Tools.ScreenUtils;
import com.welrera.pd.adapter.ArticleListAdapter;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public final class ArticleListFragment extends Fragment implements PullRefreshListener, ResultListener {
	private static final String KEY_CONTENT = "TestFragment:Content";

	private static final String KEY_CHANNEL = "TestFragment:Channel";

	/**
	 * Kept across recreation under KEY_CONTENT; it holds the placeholder text until a saved value
	 * replaces it.
	 */
	private String savedContent = "???";

	private SCTitileEntity channel;

	PullScrollView scrollView;

	private MyListView listView;

	private TextView warningView;

	ArticleListAdapter adapter;

	/**
	 * The page requested last. onLoadMore raises it, and onResult takes it back when that page's
	 * reply is null or cannot be parsed.
	 */
	private int pageNo = 1;

	private int pageSize = 10;

	private List<ArcticalEntity> articles;

	/**
	 * The channel is held in a field; its id is saved with the instance state, so a fragment
	 * recreated by the system gets it back in onCreate.
	 */
	public static ArticleListFragment newInstance(SCTitileEntity channel) {
		final ArticleListFragment articleListFragment = new ArticleListFragment();
		articleListFragment.channel = channel;
		return articleListFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			savedContent = savedInstanceState.getString(KEY_CONTENT);
		}

		// Only the id is restored, into a fresh entity, and the id is the only channel value this
		// fragment reads.
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CHANNEL)) {
			channel = new SCTitileEntity();
			channel.setChannel_id(savedInstanceState.getInt(KEY_CHANNEL));
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View v = inflater.inflate(R.layout.growing_sc_viewpager,
				container, false);
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		scrollView = (PullScrollView) v.findViewById(R.id.scrollView);

		View view = layoutInflater.inflate(R.layout.growing_sc_viewpager_body, null);
		scrollView.setBodyView(view);
		listView = (MyListView) view.findViewById(R.id.myListView);
		view.setMinimumHeight(ScreenUtils.getScreenHeight(getActivity()));
		warningView = (TextView) view.findViewById(R.id.warning);

		scrollView.setPullRefreshListener(this);
		adapter = new ArticleListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ArticleItemClickListener(this));

		scrollView.post(new ArticleScrollTopRunnable(this));

		// 调用接口，获取文章列表
		Map<String, Object> params = new HashMap<String, Object>();
		// By this point channel must be set, either by newInstance or by the restore in onCreate.
		params.put("cid", String.valueOf(channel.getChannel_id()));
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", String.valueOf(pageSize));

		final String url = ApiUrls.findAllNewsUrl();

		requestArticles(1, params, url, "正在获取文章列表",
				RequestSender.PROGRESS_GIF);

		Log.i("map", String.valueOf(params));

		return v;
	}

	private void requestArticles(int what, Map<String, Object> params,
			final String url, final String msg, int progressMode) {
		// A new sender is built for each request, with this fragment as its listener.
		RequestSender sender = new RequestSender();
		sender.setListener(this);
		sender.sendRequest(what, params, url, getActivity(), msg, progressMode);
	}

	@Override
	public void onResult(int mode, String data) {
		// Both pull states end as soon as any reply arrives, before the data is looked at.
		scrollView.finishRefresh();
		scrollView.onLoadMoreComplete();

		// A null reply on the first load shows the warning. On load-more it takes back the page
		// raised in onLoadMore, for example from 3 to 2, so the next pull asks for 3 again. A null
		// reply to a refresh changes nothing.
		if (data == null) {
			switch (mode) {
			case 1:
				warningView.setVisibility(View.VISIBLE);
				break;
			case 3:
				pageNo--;
				break;
			}

			return;
		}

		switch (mode) {
		case 1:
			try {
				final ArrayList<ArcticalEntity> newArticles = JsonResponseParser.parseArticleList(data);

				// The first load shows the warning for an empty or missing page but never hides
				// it.
				if (newArticles == null || newArticles.size() == 0) {
					warningView.setVisibility(View.VISIBLE);
				}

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
				final ArrayList<ArcticalEntity> newArticles = JsonResponseParser.parseArticleList(data);

				if (newArticles != null) {
					adapter.replaceItems(newArticles);
					articles = newArticles;

					// Only a refresh that returns rows hides the warning; an empty refresh leaves
					// it as it was.
					if (newArticles.size() > 0) {
						warningView.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case 3:
			try {
				final ArrayList<ArcticalEntity> newArticles = JsonResponseParser.parseArticleList(data);

				if (newArticles != null && newArticles.size() > 0) {
					warningView.setVisibility(View.GONE);

					boolean skipAppend = false;

					if (newArticles == null || newArticles.size() == 0) {
						skipAppend = true;
					} else if (articles != null && !articles.isEmpty()) {
						ArcticalEntity lastPageFirst = articles.get(0);
						ArcticalEntity newPageFirst = newArticles.get(0);

						if (lastPageFirst.getContent_id() == newPageFirst.getContent_id()) {
							skipAppend = true;
						}
					}

					if (!skipAppend) {
						articles = newArticles;
						adapter.appendItems(newArticles);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A page that cannot be parsed is taken back, the same way as a null reply.
				pageNo--;
			}

			break;
		}

	}

	@Override
	public void onRefresh() {
		pageNo = 1;

		// 调用接口，获取文章列表
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cid", String.valueOf(channel.getChannel_id()));
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", String.valueOf(pageSize));

		final String url = ApiUrls.findAllNewsUrl();

		requestArticles(2, params, url, "正在刷新",
				RequestSender.PROGRESS_NONE);

		// Queued five seconds after the request is sent, whatever the reply.
		scrollView.postDelayed(new ArticleReloadRunnable(this), 5000);
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before sending; a null or unreadable reply undoes this in
		// onResult.
		pageNo++;

		// 调用接口，获取文章列表
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cid", String.valueOf(channel.getChannel_id()));
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", String.valueOf(pageSize));

		final String url = ApiUrls.findAllNewsUrl();

		requestArticles(3, params, url, "正在获加载更多",
				RequestSender.PROGRESS_NONE);

		// Also queued five seconds after the load-more request is sent.
		scrollView.postDelayed(new ArticleStopRunnable(this), 5000);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, savedContent);
		// Pairs with the restore in onCreate; channel must be non-null by now.
		outState.putInt(KEY_CHANNEL, channel.getChannel_id());
	}
}
