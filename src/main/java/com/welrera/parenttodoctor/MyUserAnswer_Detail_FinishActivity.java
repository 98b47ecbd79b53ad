package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.pd.Entity.ArcticalEntity;
import com.welrera.pd.Entity.ArcticalPlntity;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.MyView.PullScrollView;
import com.welrera.pd.Tools.ScreenUtils;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.adapter.AnswerListAdapter;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.QuestionLibs;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 已完成的提问详情（只读）：问题和专家回复，可去评价专家
 */
public class MyUserAnswer_Detail_FinishActivity extends Activity implements View.OnClickListener,
		PullRefreshListener, ResultListener {

	private static final int REQUEST_LOAD = 1;
	private static final int REQUEST_LOAD_MORE = 2;

	PullScrollView refreshView;
	private TextView warningText;
	private AnswerListAdapter answerAdapter;
	private ArcticalEntity articleInfo;
	private int page = 1;
	private int pageSize = 10;
	private int lastCommentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myuseranswer_detail_finish);
		UiHelper.getInstance().initTitleBar(this, "咨询详情");
		articleInfo = (ArcticalEntity) getIntent().getSerializableExtra("articleInfo");
		findViewById(R.id.commentExpertBtn).setOnClickListener(this);

		refreshView = (PullScrollView) findViewById(R.id.refreshView);
		View body = getLayoutInflater().inflate(R.layout.myuseranswer_detail_body, null);
		refreshView.setBodyView(body);
		refreshView.setPullRefreshListener(this);
		body.setMinimumHeight(ScreenUtils.getScreenHeight(this));
		warningText = (TextView) body.findViewById(R.id.warning);
		MyListView listView = (MyListView) body.findViewById(R.id.myListView);
		listView.setDivider(null);
		answerAdapter = new AnswerListAdapter(this, listView);
		listView.setAdapter(answerAdapter);
		showQuestion(body);
		loadAnswers(REQUEST_LOAD);
	}

	private void showQuestion(View body) {
		String txt = articleInfo.getTxt() == null ? "" : articleInfo.getTxt();
		((TextView) body.findViewById(R.id.contentTextView)).setText(QuestionLibs.getTextBeforeUrl(txt));
		((TextView) body.findViewById(R.id.timeTextView)).setText(articleInfo.getSort_date());
		LinearLayout imageLin = (LinearLayout) body.findViewById(R.id.imageLin);
		for (String url : QuestionLibs.getUrlList(txt)) {
			View item = getLayoutInflater().inflate(R.layout.myuseranswer_yh_img_item, null);
			ImageView picture = (ImageView) item.findViewById(R.id.showPicImageView);
			ImageLoader.getInstance().displayImage(url.trim(), picture);
			picture.setOnClickListener(new MyUserAnswerDetailFinishPictureClickListener(this, url.trim()));
			imageLin.addView(item);
		}
	}

	private void loadAnswers(int type) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("contentId", articleInfo.getContent_id() + "");
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		params.put("type", "0");
		params.put("order", "0");
		RequestSender sender = new RequestSender();
		sender.setListener(this);
		sender.sendRequest(type, params, ApiUrls.getAllCommentListUrl(), this, "正在加载回复", RequestSender.TYPE_3);
	}

	@Override
	public final void onRefresh() {
		page = 1;
		loadAnswers(REQUEST_LOAD);
	}

	@Override
	public final void onLoadMore() {
		page++;
		loadAnswers(REQUEST_LOAD_MORE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.commentExpertBtn) {
			Intent intent = new Intent(this, DoctorCommentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("articleInfo", articleInfo);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public final void onResult(int type, String result) {
		refreshView.post(new MyUserAnswerDetailFinishRefreshTask(this));
		if (result == null) {
			return;
		}
		try {
			ArrayList<ArcticalPlntity> answers = JsonResponseParser.parseArticalPlntityList(result);
			if (answers == null) {
				return;
			}
			if (type == REQUEST_LOAD_MORE) {
				// 与上一页首条相同说明没有更多
				if (answers.size() > 0 && answers.get(0).getComment_id() != lastCommentId) {
					lastCommentId = answers.get(0).getComment_id();
					answerAdapter.appendItems(answers);
				}
				return;
			}
			answerAdapter.replaceItems(answers);
			lastCommentId = answers.size() > 0 ? answers.get(0).getComment_id() : 0;
			warningText.setVisibility(answers.size() == 0 ? View.VISIBLE : View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
