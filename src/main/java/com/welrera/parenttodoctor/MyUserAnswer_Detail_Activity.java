/*
 * Shows one question with its answers in a pull-to-refresh scroll view, and lets the user post a
 * follow-up by typing or by voice. onCreate builds the layout, renders the question text and its
 * images, and requests page 1. Pulling down reloads page 1, pulling up asks for the next page, and
 * a reply that was sent successfully reloads page 1. Every request goes through RequestSender with
 * a request code as its type, and onResult routes each reply by that code either to the adapter or
 * to onSendResult.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.pd.Entity.ArcticalEntity;
import com.welrera.pd.Entity.ArcticalPlntity;
import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.MyView.PullScrollView;
import com.welrera.pd.Tools.AppConfig;
import com.welrera.pd.Tools.ScreenUtils;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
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
 * 未完成的提问详情：问题、专家回复，可用文字或语音继续追问。
 * 返回时带回 "articleInfo" 和 "position"，列表据此清除未读标记。
 * 已完成的提问（MyUserAnswer_Detail_FinishActivity）只换掉布局和底部栏。
 */
public class MyUserAnswer_Detail_Activity extends Activity implements View.OnClickListener,
		PullRefreshListener, ResultListener {

	/**
	 * Request codes passed as the RequestSender type and handed back to onResult to tell the
	 * replies apart.
	 */
	private static final int REQUEST_LOAD = 1;
	private static final int REQUEST_REFRESH = 2;
	private static final int REQUEST_LOAD_MORE = 3;
	private static final int REQUEST_SEND = 4;

	PullScrollView refreshView;
	/** 即 refreshView，用于滚到底部 */
	ScrollView scrollView;
	EditText inputEdit;
	View voiceInputView;
	View textInputView;
	private TextView warningText;
	private AnswerListAdapter answerAdapter;
	ArcticalEntity articleInfo;
	private User currentUser;
	private BaiduASRDigitalDialog dialog;
	/**
	 * Starts at 1. onLoadMore advances it, and a refresh or a sent reply sets it back to 1.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Comment id of the first answer in the last page that was applied, or 0 when that page was
	 * empty. It is used to spot a load-more that returns the same page again.
	 */
	private int lastCommentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initLayout, because initLayout calls setContentView and window features
		// cannot be requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initLayout();
		UiHelper.getInstance().initTitleBar(this, "咨询详情");
		articleInfo = (ArcticalEntity) getIntent().getSerializableExtra("articleInfo");
		currentUser = UserManager.getInstance().getCurrentUser();

		refreshView = (PullScrollView) findViewById(R.id.refreshView);
		View body = getLayoutInflater().inflate(R.layout.myuseranswer_detail_body, null);
		refreshView.setBodyView(body);
		refreshView.setPullRefreshListener(this);
		// The body is made at least one screen tall even when there are few answers.
		body.setMinimumHeight(ScreenUtils.getScreenHeight(this));
		warningText = (TextView) body.findViewById(R.id.warning);
		MyListView listView = (MyListView) body.findViewById(R.id.myListView);
		listView.setDivider(null);
		answerAdapter = new AnswerListAdapter(this, listView);
		listView.setAdapter(answerAdapter);
		showQuestion(body);
		loadAnswers(REQUEST_LOAD);
	}

	/** 布局和底部的追问栏（文字或语音） */
	void initLayout() {
		setContentView(R.layout.activity_myuseranswer_detail);
		scrollView = (ScrollView) findViewById(R.id.refreshView);
		inputEdit = (EditText) findViewById(R.id.inputEdit);
		textInputView = findViewById(R.id.textInputLin);
		voiceInputView = findViewById(R.id.voiceInputLin);
		findViewById(R.id.voiceSwitchImageView).setOnClickListener(this);
		findViewById(R.id.keyboardSwitchImageView).setOnClickListener(this);
		findViewById(R.id.voiceBtn).setOnClickListener(this);
		findViewById(R.id.sendBtn).setOnClickListener(this);
	}

	/** 点击问题图片：全屏查看 */
	View.OnClickListener pictureClickListener(String url) {
		return new MyUserAnswerDetailPictureClickListener(this, url);
	}

	/** 回复到达后结束下拉/上拉状态 */
	Runnable refreshDoneTask() {
		return new MyUserAnswerDetailRefreshTask(this);
	}

	private void showQuestion(View body) {
		// A question with no text is treated as empty text, which gives an empty body and no
		// images.
		String txt = articleInfo.getTxt() == null ? "" : articleInfo.getTxt();
		((TextView) body.findViewById(R.id.contentTextView)).setText(QuestionLibs.getTextBeforeUrl(txt));
		((TextView) body.findViewById(R.id.timeTextView)).setText(articleInfo.getSort_date());
		LinearLayout imageLin = (LinearLayout) body.findViewById(R.id.imageLin);
		// Each URL found in the text becomes an image item. The URL is trimmed before it is loaded
		// and before it is given to the click listener.
		for (String url : QuestionLibs.getUrlList(txt)) {
			View item = getLayoutInflater().inflate(R.layout.myuseranswer_yh_img_item, null);
			ImageView picture = (ImageView) item.findViewById(R.id.showPicImageView);
			ImageLoader.getInstance().displayImage(url.trim(), picture);
			picture.setOnClickListener(pictureClickListener(url.trim()));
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
		sendRequest(type, params, ApiUrls.getAllCommentListUrl(), "正在加载回复", RequestSender.PROGRESS_NONE);
	}

	private void sendRequest(int type, Map<String, Object> params, String url, String msg, int progressMode) {
		RequestSender sender = new RequestSender();
		sender.setListener(this);
		sender.sendRequest(type, params, url, this, msg, progressMode);
	}

	@Override
	public final void onRefresh() {
		// Page 1 is requested with REQUEST_REFRESH, so the reply replaces the list instead of
		// being appended.
		page = 1;
		loadAnswers(REQUEST_REFRESH);
	}

	@Override
	public final void onLoadMore() {
		// The next page is requested with REQUEST_LOAD_MORE, so its answers are appended to the
		// list.
		page++;
		loadAnswers(REQUEST_LOAD_MORE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.voiceSwitchImageView:
			// The keyboard is hidden first, because the text field it serves is about to
			// disappear.
			hideSoftInput();
			textInputView.setVisibility(View.GONE);
			voiceInputView.setVisibility(View.VISIBLE);
			break;
		case R.id.keyboardSwitchImageView:
			voiceInputView.setVisibility(View.GONE);
			textInputView.setVisibility(View.VISIBLE);
			inputEdit.requestFocus();
			break;
		case R.id.voiceBtn:
			showVoiceDialog();
			break;
		case R.id.sendBtn:
			sendReply();
			break;
		default:
			break;
		}
	}

	private void showVoiceDialog() {
		// An earlier voice dialog is dismissed before a new one replaces it.
		if (dialog != null) {
			dialog.dismiss();
		}
		Bundle params = new Bundle();
		params.putString("open_api_key", "YOUR_BAIDU_API_KEY");
		params.putString("open_secret_key", "YOUR_BAIDU_SECRET_KEY");
		params.putInt("BaiduASRDigitalDialog_theme", AppConfig.DIALOG_THEME);
		dialog = new BaiduASRDigitalDialog(this, params);
		dialog.setDialogRecognitionListener(new MyUserAnswerDetailVoiceListener(this));
		dialog.getParams().putInt("prop", AppConfig.SLOT_PROP);
		dialog.getParams().putString("language", AppConfig.getLanguage());
		dialog.show();
	}

	/** 语音结果已填入输入框 */
	final void afterVoiceInput() {
		// Moves the cursor to the end of the text.
		inputEdit.setSelection(inputEdit.length());
	}

	private void sendReply() {
		// Text is trimmed first, so input made only of whitespace is refused as empty.
		String body = inputEdit.getText().toString().trim();
		if (TextUtils.isEmpty(body)) {
			Toast.makeText(this, "请输入追问内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// A user without a username is treated as not logged in.
		if (currentUser.getUsername() == null) {
			Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mid", currentUser.getUser_id() + "");
		params.put("contentId", articleInfo.getContent_id() + "");
		params.put("body", body);
		sendRequest(REQUEST_SEND, params, ApiUrls.addNewCommentUrl(), "正在发送", RequestSender.PROGRESS_DIALOG);
	}

	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}

	@Override
	public final void onResult(int type, String result) {
		// Posted before any other check, so the pull indicator is reset after every reply,
		// including failed ones.
		refreshView.post(refreshDoneTask());
		if (result == null) {
			// A failed send shows a message, but a failed load leaves the list as it was without
			// any notice.
			if (type == REQUEST_SEND) {
				Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		try {
			if (type == REQUEST_SEND) {
				onSendResult(JsonResponseParser.parseJsonResult(result));
				return;
			}
			ArrayList<ArcticalPlntity> answers = JsonResponseParser.parseArticalPlntityList(result);
			if (answers == null) {
				return;
			}
			if (type == REQUEST_LOAD_MORE) {
				// 与上一页首条相同说明没有更多
				if (answers.size() > 0 && answers.get(0).getComment_id() != lastCommentId) {
					// For example, if the last page applied started with comment id 57 and the
					// next reply starts with 57 again, nothing is appended.
					lastCommentId = answers.get(0).getComment_id();
					answerAdapter.appendItems(answers);
				}
				return;
			}
			// Both the first load and a refresh replace the whole list and reset the marker used
			// by load-more.
			answerAdapter.replaceItems(answers);
			lastCommentId = answers.size() > 0 ? answers.get(0).getComment_id() : 0;
			warningText.setVisibility(answers.size() == 0 ? View.VISIBLE : View.GONE);
			// 已完成的提问没有追问栏，也不滚到底部
			if (type == REQUEST_LOAD && scrollView != null) {
				// Posted rather than run now, so the scroll happens in a later message on the main
				// thread, after the adapter has changed.
				refreshView.postDelayed(new MyUserAnswerDetailScrollTask(this), 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void onSendResult(JsonResult jsonResult) {
		if (jsonResult.getState() == 0) {
			Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
			inputEdit.setText("");
			hideSoftInput();
			// Reloads with REQUEST_LOAD rather than REQUEST_REFRESH, so the new reply is shown and
			// the page scrolls to the bottom.
			page = 1;
			loadAnswers(REQUEST_LOAD);
		} else {
			Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void finish() {
		// 带回原样的 articleInfo 和 position
		setResult(RESULT_OK, getIntent());
		// The result is set on every exit, including the back key, and before super.finish so that
		// it reaches the caller.
		super.finish();
	}
}
