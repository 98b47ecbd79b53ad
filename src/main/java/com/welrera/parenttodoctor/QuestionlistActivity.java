/*
 * Shows one question library's name and joined description above a paged list of its questions,
 * and opens QuestionListReduceActivity when the description row is tapped. onCreate reads the
 * library and channel ID from the launching intent, builds the scroll body and adapter, then asks
 * for page 1. loadQuestions sends channelId, page and pageCount along with a request type code.
 * onResult gets that same code back and either replaces the adapter's items (first load, refresh)
 * or appends to them (load more). The page counter and the lastPage flag are shared between the
 * pull callbacks and onResult.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrera.pd.Entity.QAEntity;
import com.welrera.pd.Entity.QuestionLibReduce;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.MyView.PullScrollView;
import com.welrera.pd.Tools.ScreenUtils;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.adapter.QuestionAdapter;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class QuestionlistActivity extends Activity implements View.OnClickListener,
		PullRefreshListener, ResultListener {

	PullScrollView scrollView;// 页面

	QuestionAdapter adapter;

	private RequestSender requestSender;

	private QAEntity qaEntity;

	/**
	 * Sent with every request. onCreate replaces it with the intent's channelId string, which must
	 * parse as a decimal int or parseInt throws.
	 */
	private int channelId = 1;
	/**
	 * 1-based page index sent to the server. onRefresh resets it to 1, and onLoadMore raises it by
	 * one before each request.
	 */
	private int page = 1;
	private int pageCount = 10;

	private QuestionLibReduce questionLibReduce;

	/**
	 * Set from each parsed page. Once it is true, load-more replies are dropped instead of
	 * appended.
	 */
	private boolean lastPage;// 判断是否是最后一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_questionlist);

		// The intent must carry a QuestionLibReduce under questionLibReduce, because its name is
		// used for the title bar and the heading at once.
		questionLibReduce = (QuestionLibReduce) this.getIntent()
				.getSerializableExtra("questionLibReduce");
		channelId = Integer.parseInt(this.getIntent().getStringExtra(
				"channelId"));

		UiHelper.getInstance().initTitleBar(this,
				questionLibReduce.getQuestionReduceName());

		scrollView = (PullScrollView) this.findViewById(R.id.scroolView);

		LayoutInflater inflater = this.getLayoutInflater();
		View scrollBody = inflater.inflate(
				R.layout.question_lib_mylistview_for_scrollview_body, null);

		LinearLayout questionLibReduceLin = (LinearLayout) scrollBody
				.findViewById(R.id.questionLibReduceLin);

		TextView despTextView = (TextView) scrollBody
				.findViewById(R.id.questionLibDespTextView);

		TextView titleNameTextView = (TextView) scrollBody
				.findViewById(R.id.titleNameTextView);

		scrollView.setBodyView(scrollBody);
		MyListView listView = (MyListView) this.findViewById(R.id.myListView);
		// Keeps the body at least one screen tall even when only a few questions are loaded.
		scrollBody.setMinimumHeight(ScreenUtils.getScreenHeight(this));

		adapter = new QuestionAdapter(this);
		listView.setAdapter(adapter);

		titleNameTextView.setText(questionLibReduce.getQuestionReduceName());

		// The three description parts are joined with no separator, and a null part becomes the
		// text null in the string.
		String despInforString = questionLibReduce.getQuestionReduceDesp()
				+ questionLibReduce.getQuestionRessionDesp()
				+ questionLibReduce.getQeustionSolveDesp();

		SpannableStringBuilder style = new SpannableStringBuilder("介绍：".concat(despInforString));
		// Only the prefix is coloured: the span covers indices 0 to 3, and
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking the colour.
		style.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.maingreen)), 0, "介绍：".length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		despTextView.setText(style);

		scrollView.setPullRefreshListener(this);

		// 点击事件
		questionLibReduceLin.setOnClickListener(this);
		listView.setOnItemClickListener(new QuestionlistItemClickListener(this));
		// The first page loads with a progress dialog while page is still 1.
		loadQuestions(REQUEST_LOAD_QUESTIONS);
	}

	/**
	 * 请求更新question
	 * 
	 * @param type
	 */
	private void loadQuestions(int type) {
		// All values go as strings. With channelId 5, page 2 and pageCount 10, the map holds 5, 2
		// and 10 as text.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("channelId", channelId + "");
		params.put("page", page + "");
		params.put("pageCount", pageCount + "");

		// 进度条显示类型
		int progressShowType = RequestSender.PROGRESS_DIALOG;
		// Only the first load shows a dialog. Refresh and load-more run silently, and any other
		// type keeps the dialog default.
		if (type == REQUEST_LOAD_QUESTIONS) {
			progressShowType = RequestSender.PROGRESS_DIALOG;
		}
		if (type == REQUEST_REFRESH_QUESTTIONS) {
			progressShowType = RequestSender.PROGRESS_NONE;
		}
		if (type == REQUEST_LOAD_MORE_QUESTIONS) {
			progressShowType = RequestSender.PROGRESS_NONE;
		}

		String catUrl = ApiUrls.getExpertByChannelUrl();
		// A new sender is made for each request with this activity as its listener, so each reply
		// reaches onResult with the type passed here.
		requestSender = new RequestSender();
		requestSender.setListener(this);
		requestSender.sendRequest(type, params, catUrl, this, "正在获取问题列表",
				progressShowType);
		Log.i("params:", params + "," + ApiUrls.getExpertByChannelUrl());
	}

	/**
	 * Request type codes passed to RequestSender and returned in onResult to pick the branch.
	 */
	final static int REQUEST_LOAD_QUESTIONS = 1;// 加载第一页
	final static int REQUEST_REFRESH_QUESTTIONS = 2;// 刷新
	final static int REQUEST_LOAD_MORE_QUESTIONS = 3;// 加载更多

	@Override
	public final void onResult(int type, String jsonStr) {
		// A null reply is dropped, which leaves the list, page and lastPage as they were.
		if (jsonStr == null) {
			return;
		}
		switch (type) {
		case REQUEST_LOAD_QUESTIONS:// 加载第一页
			try {

				// A parse failure is printed and leaves the adapter unchanged.
				qaEntity = JsonResponseParser.parseQAPage(jsonStr);
				if (qaEntity != null) {
					lastPage = qaEntity.getLastPage();
					adapter.setEntities(qaEntity.getList());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_REFRESH_QUESTTIONS:
			// 刷新
			try {
				qaEntity = JsonResponseParser.parseQAPage(jsonStr);
				if (qaEntity != null) {
					adapter.setEntities(qaEntity.getList());
					lastPage = qaEntity.getLastPage();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_LOAD_MORE_QUESTIONS:// 载入更多

			try {
				qaEntity = JsonResponseParser.parseQAPage(jsonStr);
				if (qaEntity != null) {
					// This tests lastPage from the previous reply, so the page that first reports
					// lastPage is still appended and only later replies are skipped. For example,
					// page 3 reporting last is shown, and a reply for page 4 is ignored.
					if (!lastPage) {
						adapter.appendEntities(qaEntity.getList());
						lastPage = qaEntity.getLastPage();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public final void onRefresh() {
		// Refresh starts again at page 1, and its reply replaces the whole list and lastPage.
		page = 1;
		loadQuestions(REQUEST_REFRESH_QUESTTIONS);
		// The task is posted 5000 ms later, whenever the reply itself arrives.
		scrollView.postDelayed(new QuestionlistAdapterRefreshTask(this), 5000);
	}

	@Override
	public final void onLoadMore() {
		// page rises even when lastPage is already true, and the reply for it is then ignored in
		// onResult.
		page = page + 1;
		loadQuestions(REQUEST_LOAD_MORE_QUESTIONS);
		scrollView.postDelayed(new QuestionlistAdapterReloadTask(this), 5000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.questionLibReduceLin:// 跳转到问题简介页面
			Intent intent = new Intent(QuestionlistActivity.this,
					QuestionListReduceActivity.class);
			Bundle bdl = new Bundle();
			bdl.putSerializable("questionLibReduce", questionLibReduce);
			intent.putExtras(bdl);
			// The library goes as a serializable extra and channelId goes as an int extra.
			intent.putExtra("channelId", channelId);
			startActivity(intent);
			break;

		}
	}
}
