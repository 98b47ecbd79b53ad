/*
 * Shows one question's text and images above a paged list of its comments, and lets the user save
 * the question as a favourite or start PutQuestionsToActivity. onCreate splits the question
 * content from the intent into text and image URLs, then requests comment page 1. onRefresh and
 * onLoadMore send the same query under their own type codes. All requests go through the shared
 * RequestSender, and onResult dispatches on the type code it gets back. commentPage, lastCommentId
 * and the params map are shared between these callbacks and change both before requests and when
 * replies arrive.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.welrera.pd.Entity.ArcticalPlntity;
import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.MyView.PullScrollView;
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

public class QustionlibContentActivity extends Activity implements
		View.OnClickListener, PullRefreshListener, ResultListener {
	
	PullScrollView scrollView;// 页面
	private TextView warningText;
	private LinearLayout favoriteLayout;

	private AnswerListAdapter commentAdapter;

	private RequestSender requestSender;
	/**
	 * Question ID from the aid extra, sent as contentId on every comment and favourite request.
	 */
	private String contentId;
	/**
	 * 1-based comment page. onRefresh sets it to 1, and onLoadMore raises it before sending.
	 */
	private int commentPage = 1;
	private int pageSize = 20;
	
	/**
	 * 第一条评论的ID，即最新的评论ID
	 */
	private int lastCommentId;
	private String content;
	private User currentUser;
	
	
	/**
	 * Rebuilt before each request, so each request gets the map built just for it.
	 */
	private  Map<String, Object> params;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qustionlib_content);
		UiHelper.getInstance().initTitleBar(this, "问题详情");

		// 获取问题ID和问题内容
		Intent intent = getIntent();
		contentId = intent.getStringExtra("aid");
		content = intent.getStringExtra("content");
		// The user is read once here, and the favourite handlers treat a null username as not
		// logged in.
		currentUser = UserManager.getInstance().getCurrentUser();
		
		// 问题图片的显示配置
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.user_img_default)
				.showImageOnFail(R.drawable.user_img_default).resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.user_img_default).build();

		warningText = (TextView) findViewById(R.id.warning);
		favoriteLayout = (LinearLayout) findViewById(R.id.favoriteLin);
		scrollView = (PullScrollView) this.findViewById(R.id.scrollView);
		LinearLayout mftwLin = (LinearLayout) this.findViewById(R.id.mftwLin);
		mftwLin.setOnClickListener(this);
		
		// 创建滚动页面
		LayoutInflater inflater = this.getLayoutInflater();
		View scrollBody = inflater.inflate(
				R.layout.activity_qustionlib_content_body, null);
		scrollView.setBodyView(scrollBody);
		// Makes this activity receive onRefresh and onLoadMore from the scroll view.
		scrollView.setPullRefreshListener(this);
		scrollBody.setMinimumHeight(ScreenUtils.getScreenHeight(this));

		MyListView listView = (MyListView) scrollBody
				.findViewById(R.id.myListView);
		TextView questionContentTextView = (TextView) scrollBody
				.findViewById(R.id.contentTextView);
		LinearLayout imageLin = (LinearLayout) scrollBody
				.findViewById(R.id.imageLin);

		listView.setDivider(null);
		listView.setDividerHeight(0);

		commentAdapter = new AnswerListAdapter(this, listView);
		listView.setAdapter(commentAdapter);

		// The URLs are read from the field content. The next line declares a local content that
		// shadows the field and holds only what getTextBeforeUrl returns, and that text is what
		// the text view shows.
		String[] urls = QuestionLibs.getUrls(content);
		String content = QuestionLibs.getTextBeforeUrl(this.content);

		questionContentTextView.setText(content);

		// With no URLs nothing is added to imageLin. Otherwise one inflated item per URL is
		// appended in order, and each URL is trimmed before loading, so three URLs give three
		// image items.
		if (urls != null) {
			ImageView[] imageViews = new ImageView[urls.length];
			for (int i = 0; i < imageViews.length; i++) {
				View imageItemView = inflater.inflate(
						R.layout.myuseranswer_yh_img_item, null);
				ImageView showPicImageView = (ImageView) imageItemView
						.findViewById(R.id.showPicImageView);
				ImageLoader.getInstance().displayImage(urls[i].trim(), showPicImageView,
						displayImageOptions);
				imageLin.addView(imageItemView);
			}
		}

		// 加载数据
		params = new HashMap<String, Object>();
		params.put("contentId", contentId + "");
		params.put("page", commentPage + "");
		params.put("pageSize", pageSize + "");
		// The first load, refresh and load-more all ask with order "1" (oldest first), so later
		// pages continue the first.
		params.put("type", "0");
		params.put("order", "1");
		// The first load shows no progress indicator, and its reply goes to the
		// REQUEST_LOAD_ANSWERLIST branch.
		sendRequest(REQUEST_LOAD_ANSWERLIST, params, ApiUrls.getAllCommentListUrl(), "正在加载详情", RequestSender.PROGRESS_NONE);
		favoriteLayout.setOnClickListener(this);
	}


	/**
	 * Request type codes sent with each request and passed back to onResult. 4 and 5 are the
	 * favourite save and cancel replies.
	 */
	final static int REQUEST_LOAD_ANSWERLIST = 1;
	final static int REQUEST_REFRESH_ANSWERLIST = 2;
	final static int REQUEST_LOAD_MORE_ANSWERLIST = 3;
	final static int REQUEST_SAVE_FAVOTIRE = 4;
	final static int REQUEST_CANCEL_FAVOTIRE = 5;
	
	@Override
	public final void onResult(int type, String jsonStr) {
		// Both pull indicators are ended on every reply, null ones included, before the type is
		// looked at.
		scrollView.finishRefresh();
		scrollView.onLoadMoreComplete();

		if (jsonStr == null) {
			// A failed load-more undoes the increment from onLoadMore, so the same page is asked
			// for next time. For example, page 2 becomes 3 before the request and returns to 2
			// here.
			if (type == REQUEST_LOAD_MORE_ANSWERLIST) {
				commentPage--;
			}
			return;
		}
		switch (type) {
		case REQUEST_LOAD_ANSWERLIST:// 加载详情
			try {
				ArrayList<ArcticalPlntity> comment = JsonResponseParser
						.parseArticalPlntityList(jsonStr);
				if (comment != null) {
					commentAdapter.replaceItems(comment);
					if (comment.size()>0) {
						// The first load and refresh record this ID, so the next load-more page is
						// compared with the page shown.
						lastCommentId=comment.get(0).getComment_id();
					}
				}
				// An empty or null list shows the warning text.
				if (comment == null || comment.size() == 0) {
					warningText.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_REFRESH_ANSWERLIST:
			// 刷新
			try {
				ArrayList<ArcticalPlntity> comment = JsonResponseParser
						.parseArticalPlntityList(jsonStr);
				if (comment != null) {
					commentAdapter.replaceItems(comment);
					if (comment.size()>0) {
						// Refresh hides the warning once comments arrive, so a warning shown by an
						// earlier empty load goes away.
						warningText.setVisibility(View.GONE);
						lastCommentId=comment.get(0).getComment_id();
					}
				}
				if (comment == null || comment.size() == 0) {
					warningText.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_LOAD_MORE_ANSWERLIST:// 载入更多

			try {
				ArrayList<ArcticalPlntity> comment = JsonResponseParser
						.parseArticalPlntityList(jsonStr);
				if (comment != null) {
					if (comment.size()>0) {
						// A page whose first ID equals the recorded one is taken as already shown
						// and is not appended, but the page number is kept. With lastCommentId 57,
						// a page starting at 57 is skipped, while one starting at 42 is appended
						// and makes 42 the new value.
						if(lastCommentId != comment.get(0).getComment_id()){
							commentAdapter.appendItems(comment);
						}
						lastCommentId=comment.get(0).getComment_id();
					}
				}
				// An empty page or a parse error steps commentPage back, so the next load-more
				// asks for the same page number again.
				if (comment == null || comment.size() == 0) {
					commentPage--;
				}
			} catch (JSONException e) {
				commentPage--;
				e.printStackTrace();
			}
			break;
		case REQUEST_SAVE_FAVOTIRE:///收藏或者取消收藏
			try {
				JsonResult jsonResult = JsonResponseParser.parseJsonResult(jsonStr);
				// The state codes are checked in turn, and a state outside 0 to 4 shows nothing.
				if (jsonResult.getState()==0) {// 成功
					Toast.makeText(QustionlibContentActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
				}
				if (jsonResult.getState()==1) {// 系统异常
					Toast.makeText(QustionlibContentActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
				}
				if (jsonResult.getState()==2) {// 用户ID为空或者用户不存在
					Toast.makeText(QustionlibContentActivity.this, "用户ID为空或者用户不存在", Toast.LENGTH_SHORT).show();
				}
				if (jsonResult.getState()==3) {// 问题ID为空或者问题不存在
					Toast.makeText(QustionlibContentActivity.this, "问题ID为空或者问题不存在", Toast.LENGTH_SHORT).show();
				}
				// On state 4 a REQUEST_CANCEL_FAVOTIRE request is sent to collectContent2Url with
				// mid and contentId. A null username shows the login prompt instead.
				if (jsonResult.getState()==4) {
					params = new HashMap<String, Object>();
					if (currentUser.getUsername()==null) {
						Toast.makeText(QustionlibContentActivity.this, "请登录", Toast.LENGTH_SHORT).show();
					}else{
						params.put("mid", currentUser.getUser_id()+"");
						params.put("contentId", contentId+"");
						sendRequest(REQUEST_CANCEL_FAVOTIRE, params, ApiUrls.collectContent2Url(), "取消收藏", RequestSender.PROGRESS_DIALOG);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			case REQUEST_CANCEL_FAVOTIRE:// 取消收藏
				try {
					JsonResult jsonResult = JsonResponseParser.parseJsonResult(jsonStr);
					// Only states 0 and 1 give a message. The case then falls into default, which
					// only breaks.
					if (jsonResult.getState()==0) {
						Toast.makeText(QustionlibContentActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
					}
					if (jsonResult.getState()==1) {
						Toast.makeText(QustionlibContentActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
		default:
			break;
		}
		// After every non-null reply, a QustionlibScrollTask carrying the request type is posted
		// to the scroll view 1 ms later. It is not reached for null replies because of the early
		// return.
		scrollView.postDelayed(new QustionlibScrollTask(this, type), 1);
	}

	@Override
	public final void onRefresh() {
		// Refresh goes back to page 1, and its reply replaces the list and lastCommentId.
		commentPage = 1;
		params = new HashMap<String, Object>();
		params.put("contentId", contentId + "");
		params.put("page", commentPage + "");
		params.put("pageSize", pageSize + "");
		params.put("order", "1");
		params.put("type", "0");
		sendRequest(REQUEST_REFRESH_ANSWERLIST, params, ApiUrls.getAllCommentListUrl(), "正在获取评论列表", RequestSender.PROGRESS_NONE);
		// The task is posted 5000 ms later, whenever the reply itself arrives.
		scrollView.postDelayed(new QustionlibAdapterRefreshTask(this), 5000);
	}

	@Override
	public final void onLoadMore() {
		// The page is incremented before the request and stepped back when the page fails or is
		// empty.
		commentPage++;
		params = new HashMap<String, Object>();
		params.put("contentId", contentId + "");
		params.put("page", commentPage + "");
		params.put("pageSize", pageSize + "");
		params.put("order", "1");
		params.put("type", "0");
		
		sendRequest(REQUEST_LOAD_MORE_ANSWERLIST, params, ApiUrls.getAllCommentListUrl(), "正在夹在更多", RequestSender.PROGRESS_NONE);
		scrollView.postDelayed(new QustionlibAdapterReloadTask(this), 5000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mftwLin:
			startActivity(new Intent(this, PutQuestionsToActivity.class));
			break;
		case R.id.favoriteLin://收藏
			params = new HashMap<String, Object>();
			// A null username counts as not logged in: only a prompt is shown and no request is
			// sent.
			if (currentUser.getUsername()==null) {
				Toast.makeText(QustionlibContentActivity.this, "请登录", Toast.LENGTH_SHORT).show();
			}else{
				params.put("mid", currentUser.getUser_id()+"");
				params.put("contentId", contentId+"");
				// type is sent only with the save request. The cancel request built in onResult
				// carries mid and contentId alone.
				params.put("type", 1+"");
				sendRequest(REQUEST_SAVE_FAVOTIRE, params, ApiUrls.collectContentUrl(), "正在收藏", RequestSender.PROGRESS_DIALOG);
				Log.i("paramsurl", params+","+ApiUrls.collectContentUrl());
			}
		}
	}
	
	/**
	 * 发出请求
	 * 
	 * @param type
	 * @param params
	 * @param url
	 * @param msg
	 * @param progressBarType
	 */
	private void sendRequest(int type, Map<String, Object> params, String url,
			String msg, int progressBarType) {
		// Every request uses the shared instance from getInstance and sets its listener to this
		// activity, so replies of any type come back to onResult here.
		requestSender = RequestSender.getInstance();
		requestSender.setListener(this);
		requestSender.sendRequest(type, params, url, this, msg, progressBarType);
	}
}
