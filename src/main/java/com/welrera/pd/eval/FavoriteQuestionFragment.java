/*
 * Shows the current user's favourite questions in a pull-to-refresh list, ten per page.
 * onCreateView requests page 1 as mode 1, onRefresh resets to page 1 as mode 2, and onLoadMore
 * asks for the next page as mode 3, all through requestQuestions. onResult parses the reply
 * envelope and acts only when its state is 0. Modes 1 and 2 replace the adapter's items, and mode
 * 3 appends them unless the page repeats previousQuestions. Two runnables, posted five seconds
 * after each refresh or load-more request, are the only code that ends the pull states.
 */
package com.welrera.pd.eval;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.QAcontentListEntity;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.MyView.PullScrollView;
import com.welrera.pd.Tools.JsonParser;
import com.welrera.pd.Tools.ScreenUtils;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.adapter.QuestionAdapter;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public final class FavoriteQuestionFragment extends Fragment implements
	PullRefreshListener, ResultListener {

    PullScrollView scrollView;

    private LayoutInflater layoutInflater;

    private int page = 1;

    private int pageSize = 10;

    private MyListView listView;

    QuestionAdapter adapter;

    private List<QAcontentListEntity> questions;

    private List<QAcontentListEntity> previousQuestions;

    private TextView warningView;

    private User user;

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View rootView = inflater.inflate(
		R.layout.fragment_favorite_question_lib, container, false);

	layoutInflater = (LayoutInflater) getActivity().getSystemService(
		Activity.LAYOUT_INFLATER_SERVICE);

	// Read before the first request; its id is sent as mid for every page.
	user = UserManager.getInstance().getCurrentUser();

	// 提示
	warningView = (TextView) rootView.findViewById(R.id.warning);

	scrollView = (PullScrollView) rootView
		.findViewById(R.id.scroolView);

	View view = layoutInflater.inflate(R.layout.mylistview_for_scrollview_body, null);

	scrollView.setBodyView(view);

	view.setMinimumHeight(ScreenUtils.getScreenHeight(getActivity()));

	scrollView.setPullRefreshListener(this);

	listView = (MyListView) view.findViewById(R.id.myListView);

	adapter = new QuestionAdapter(getActivity());
	listView.setAdapter(adapter);

	listView.setOnItemClickListener(new QuestionItemClickListener(this));

	// 获取问题列表
	requestQuestions(1, RequestSender.PROGRESS_GIF);

	return rootView;
    }

    /**
     * Reads page from the field, so callers must set it first. The value of what comes back as the
     * mode in onResult, and the shared sender takes this fragment as its listener before each
     * send.
     */
    private void requestQuestions(int what, int progressMode) {
	// 调用接口，获取问题列表
	Map<String, Object> params = new HashMap<String, Object>();
	params.put("mid", String.valueOf(user.getUser_id()));
	params.put("page", String.valueOf(page));
	params.put("pageSize", String.valueOf(pageSize));
	params.put("type", "1");

	final String url = ApiUrls.getCollectedContentUrl();

	RequestSender sender = RequestSender.getInstance();
	sender.setListener(this);
	sender.sendRequest(what, params, url, getActivity(), "正在获取问题列表",
		progressMode);

	Log.i("params:", params + "," + ApiUrls.getCollectedContentUrl());
    }

    @Override
    public void onRefresh() {
	page = 1;

	requestQuestions(2, RequestSender.PROGRESS_NONE);

	// onResult never ends the refresh itself; only this delayed runnable does.
	scrollView.postDelayed(new FavoriteQuestionRefreshRunnable(this), 5000);
    }

    @Override
    public void onLoadMore() {
	page++;

	requestQuestions(3, RequestSender.PROGRESS_NONE);

	// The load-more state likewise ends only through this runnable, five seconds after sending.
	scrollView.postDelayed(new FavoriteQuestionLoadMoreRunnable(this), 5000);
    }

    @Override
    public void onResult(int mode, String data) {
	Log.i("data", String.valueOf(data));

	// Only the first load and a refresh show the warning on a null reply; a null load-more reply
	// changes nothing on screen.
	if ((data == null) && (mode == 1 || mode == 2)) {
	    warningView.setVisibility(View.VISIBLE);
	}

	if (data == null) {
	    return;
	}

	switch (mode) {
	case 1:

	    try {
		JsonResult result = JsonResponseParser.parseJsonResult(data);
		// A reply with any state other than 0 is ignored, and no message is shown.
		if (result.getState() == 0) {
		    questions = JsonParser.parseQAcontentList(result
			    .getResult());

		    // An empty first page shows the warning. A null list leaves the adapter as it was.
		    if (questions == null || questions.size() == 0) {
			warningView.setVisibility(View.VISIBLE);
		    }

		    if (questions != null) {
			adapter.setEntities(questions);
			previousQuestions = questions;
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }

	    break;

	case 2:
	    try {
		JsonResult result = JsonResponseParser.parseJsonResult(data);
		if (result.getState() == 0) {
		    questions = JsonParser.parseQAcontentList(result
			    .getResult());

		    // Unlike the first load, a refresh also hides the warning once it gets rows.
		    if (questions == null || questions.size() == 0) {
			warningView.setVisibility(View.VISIBLE);
		    } else {
			warningView.setVisibility(View.GONE);
		    }

		    if (questions != null) {
			adapter.setEntities(questions);
			previousQuestions = questions;
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }

	    break;

	case 3:
	    try {
		JsonResult result = JsonResponseParser.parseJsonResult(data);
		if (result.getState() == 0) {
		    questions = JsonParser.parseQAcontentList(result
			    .getResult());

		    boolean skipAppend = false;

		    // The page is skipped when it is empty, or when its first contentId equals the first
		    // contentId of the last page shown (for example 12 and 12 when the same page comes
		    // back). previousQuestions then keeps the earlier page.
		    if ((questions == null) || (questions.size() == 0)) {
			skipAppend = true;
		    } else if ((previousQuestions != null)
			    && !previousQuestions.isEmpty()
			    && (previousQuestions.get(0).getContentId() == questions
				    .get(0).getContentId())) {
			skipAppend = true;
		    }

		    if (!skipAppend) {
			previousQuestions = questions;
			adapter.appendEntities(questions);
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }

	    break;
	}
    }
}
