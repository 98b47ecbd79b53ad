/*
 * Shows the current user's collected articles in a pull-to-refresh list, ten per page.
 * onCreateView builds the scroll view and list and requests page 1. onRefresh resets the page and
 * onLoadMore advances it, and both go through requestList: mode 1 replaces the list and mode 2
 * appends to it. onResult handles each reply under the mode that was sent, fills the adapter, and
 * keeps the last page shown so that a repeated page can be spotted. Item clicks and the delayed
 * end of the pull states are handled by two helper classes that read the package-private
 * scrollView and adapter fields.
 */
package com.welrera.pd.eval;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.ArticleCollectEntity;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.MyView.PullScrollView;
import com.welrera.pd.Tools.ScreenUtils;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.adapter.ArticleCollectAdapter;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public final class ArticleCollectFragment extends Fragment implements
	PullRefreshListener, ResultListener {

    /**
     * Package-private so that ArticleCollectRefreshRunnable can end the refresh and load-more
     * states on it.
     */
    PullScrollView scrollView;

    private LayoutInflater layoutInflater;

    private MyListView listView;

    ArticleCollectAdapter adapter;

    private int pageSize = 10;

    private int page = 1;

    private User user;

    private List<ArticleCollectEntity> collectedArticles;

    /**
     * The last page that reached the adapter. It is only ever given a non-empty list, so onResult
     * can read its first element without checking the size.
     */
    private List<ArticleCollectEntity> previousArticles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View rootView = inflater.inflate(R.layout.fragment_my_histroy_qustion,
		container, false);

	layoutInflater = (LayoutInflater) getActivity().getSystemService(
		Activity.LAYOUT_INFLATER_SERVICE);

	scrollView = (PullScrollView) rootView.findViewById(R.id.myScrollView);

	View view = layoutInflater.inflate(
		R.layout.mylistview_for_scrollview_body, null);

	scrollView.setBodyView(view);
	scrollView.setPullRefreshListener(this);

	view.setMinimumHeight(ScreenUtils.getScreenHeight(getActivity()));

	listView = (MyListView) view.findViewById(R.id.myListView);

	adapter = new ArticleCollectAdapter(getActivity());

	listView.setAdapter(adapter);
	listView.setOnItemClickListener(new ArticleCollectItemClickListener(this));

	// Read once here; its id is sent as mid on every later request, including refreshes.
	user = UserManager.getInstance().getCurrentUser();

	// 请求文章列表
	requestList(1);

	return rootView;
    }

    /**
     * Reads page from the field rather than taking it as an argument, so callers must set page
     * first. The value of what comes back as the mode in onResult. The sender is a shared
     * instance, so this fragment sets itself as its listener before every send.
     */
    private void requestList(int what) {
	Map<String, Object> params = new HashMap<String, Object>();

	params.put("mid", String.valueOf(user.getUser_id()));
	params.put("page", String.valueOf(page));
	params.put("pageSize", String.valueOf(pageSize));
	params.put("type", "0");

	final String url = ApiUrls.getMyCollectContentUrl();

	RequestSender sender = RequestSender.getInstance();
	sender.setListener(this);
	sender.sendRequest(what, params, url, getActivity(), "正在获取文章列表",
		RequestSender.PROGRESS_GIF);
    }

    @Override
    public void onRefresh() {
	page = 1;

	requestList(1);
    }

    @Override
    public void onLoadMore() {
	// Raised before the request, for example from 1 to 2, so the call below asks for the next
	// page.
	page++;

	requestList(2);
    }

    @Override
    public void onResult(int mode, String data) {
	// Scheduled for every reply, even a null one, so the pull indicators end five seconds after
	// the reply arrives.
	scrollView.postDelayed(new ArticleCollectRefreshRunnable(this), 5000);

	if (data == null) {
	    return;
	}

	switch (mode) {
	case 1:
	    try {
		int status = JsonResponseParser.parseState(data);

		if (status == 0) {
		    collectedArticles = JsonResponseParser
			    .parseArticleCollectList(data);
		    if (collectedArticles.size() == 0) {
			Toast.makeText(getActivity(), "暂时没有数据",
				Toast.LENGTH_SHORT).show();
			// This break leaves the switch at once, so an empty page leaves the adapter and
			// previousArticles holding what they held before.
			break;
		    }

		    adapter.replaceItems(collectedArticles);
		    previousArticles = collectedArticles;
		}
		if (status == 1) {
		    Toast.makeText(getActivity(), "系统异常", Toast.LENGTH_SHORT)
			    .show();
		}
		if (status == 2) {
		    Toast.makeText(getActivity(), "用户ID为空或者不存在",
			    Toast.LENGTH_SHORT).show();
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }

	    break;

	case 2:
	    try {
		int status = JsonResponseParser.parseState(data);

		if (status == 0) {
		    collectedArticles = JsonResponseParser
			    .parseArticleCollectList(data);

		    boolean skipAppend = false;

		    // Nothing is appended when the page is empty, or when its first content_id matches the
		    // last page's first content_id (for example 41 and 41 when the same page comes back
		    // twice). Because previousArticles is only set to non-empty lists, its get(0) always
		    // has an element.
		    if ((collectedArticles == null)
			    || (collectedArticles.size() == 0)) {
			skipAppend = true;
		    } else if ((previousArticles != null)
			    && (previousArticles.get(0).getContent_id() == collectedArticles
				    .get(0).getContent_id())) {
			skipAppend = true;
		    }

		    if (!skipAppend) {
			previousArticles = collectedArticles;
			adapter.appendItems(collectedArticles);
		    }
		}
		if (status == 1) {
		    Toast.makeText(getActivity(), "系统异常", Toast.LENGTH_SHORT)
			    .show();
		}
		if (status == 2) {
		    Toast.makeText(getActivity(), "用户ID为空或者不存在",
			    Toast.LENGTH_SHORT).show();
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }

	    break;
	}
    }
}
