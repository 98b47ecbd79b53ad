/*
 * Shows one article in a WebView together with its share, favorite and comment counts, a
 * five-comment preview and a comment box. onCreate asks the server for the article as request 1,
 * and the reply gives the page URL to load and the counts. Requests go through RequestSender and
 * come back to onResult(int, String) by id: 1 for article details, 2 for favorite, 3 for removing
 * a favorite, 4 for the comment preview. Comments are posted through FileUploadTask, whose reply
 * arrives at onResult(String). Sharing runs in ShareActivity under request code 1, and the new
 * count returns in onActivityResult.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.welrera.parenttodoctor.wxapi.ShareActivity;
import com.welrera.pd.Entity.ArcticalPlntity;
import com.welrera.pd.Entity.ArticleContentUrl;
import com.welrera.pd.Entity.FormFile;
import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.RoundedBitmapDisplayer;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import app.net.FileUploadTask;
import app.net.UploadCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class Arctrcticalivity extends Activity implements UploadCallback,
		View.OnClickListener, ResultListener {

	private WebView webView;
	private String title;
	private String description;
	private String shareUrl;
	private int articleId;
	private RequestSender loader;
	/**
	 * Replaced by each request that builds parameters; posting a comment uses a local map instead.
	 */
	private Map<String, Object> params;
	private User currentUser;
	/**
	 * The three counts start from the request-1 reply and are then changed locally by favorite,
	 * unfavorite and share results.
	 */
	private int shareCount;
	private int commentCount;
	private int favoriteCount;
	private String imageUrl;
	/**
	 * Package-private; set to false only by hideCommentForm.
	 */
	boolean firstLoad = true;

	private LinearLayout commentListLayout;
	private DisplayImageOptions imageOptions;
	private TextView loadMoreButton;
	private EditText commentInput;
	private TextView sendButton;
	private TextView shareCountView;
	private TextView commentCountView;
	private TextView favoriteCountView;
	LinearLayout showCommentLayout;
	private LinearLayout shareLayout;
	private LinearLayout favoriteLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_arctrcticalivity);

		// The article id arrives as the string extra "aid" and must parse as an int.
		articleId = Integer.parseInt(getIntent().getStringExtra("aid"));
		currentUser = UserManager.getInstance().getCurrentUser();

		// Avatar options for the comment preview: the default user image is shown while loading,
		// for an empty URL and on failure, and loaded images are cached in memory and on disk and
		// drawn by RoundedBitmapDisplayer.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.user_img_default)
				.showImageOnFail(R.drawable.user_img_default)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer())
				.showImageOnLoading(R.drawable.user_img_default).build();

		ImageView backImage = (ImageView) findViewById(R.id.imageLeft);
		TextView middleText = (TextView) findViewById(R.id.middleTitle);
		favoriteCountView = (TextView) findViewById(R.id.favoriteCountTextView);
		shareCountView = (TextView) findViewById(R.id.shareCountTextView);
		favoriteLayout = (LinearLayout) findViewById(R.id.favoriteLin);
		shareLayout = (LinearLayout) findViewById(R.id.shareLin);
		commentCountView = (TextView) findViewById(R.id.commentCountTextView);
		commentListLayout = (LinearLayout) findViewById(R.id.articlPlLin);
		showCommentLayout = (LinearLayout) findViewById(R.id.showPLCountLin);

		backImage.setOnClickListener(this);
		middleText.setText("文章详情");

		shareLayout.setOnClickListener(this);
		favoriteLayout.setOnClickListener(this);

		commentInput = (EditText) findViewById(R.id.writeSomething);

		loadMoreButton = (TextView) findViewById(R.id.loadingmore);
		loadMoreButton.setOnClickListener(this);

		sendButton = (TextView) findViewById(R.id.button);
		sendButton.setOnClickListener(this);

		webView = ((WebView) findViewById(R.id.myWebView));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8"); // 解决网页内容会出现乱码的处理
		webView.setBackgroundResource(android.R.color.white);
		webView.setWebViewClient(new InPlaceWebViewClient(this));
		webView.setWebChromeClient(new ArctrcticalivityChromeClient(this));
		params = new HashMap<String, Object>();
		params.put("aid", articleId + "");
		params.put("mid", String.valueOf(currentUser.getUser_id())); // the reader, who earns points

		requestData(1, params, ApiUrls.getContentUrl(), "正在获取文章详情",
				RequestSender.PROGRESS_DIALOG);

		// These extras are read after request 1 is sent; a state-0 reply to request 1 also assigns
		// shareUrl, and the share button passes whichever assignment ran last.
		shareUrl = getIntent().getStringExtra("shareUrl");
		title = getIntent().getStringExtra("title");
		imageUrl = getIntent().getStringExtra("imageUrl");
		description = getIntent().getStringExtra("description");
	}

	/**
	 * Fetches RequestSender.getInstance() and sets this activity as its listener before each send,
	 * so replies arrive at onResult(int, String) under the given request id.
	 */
	private void requestData(int requestId, Map<String, Object> params,
			String requestUrl, String loadingMessage, int requestType) {
		loader = RequestSender.getInstance();
		loader.setListener(this);
		loader.sendRequest(requestId, params, requestUrl, this, loadingMessage,
				requestType);
	}

	/**
	 * Asks only for the first page of five comments, with the same type and order values the full
	 * list screen sends; request id 4 renders them into commentListLayout.
	 */
	public final void loadComments() {
		params = new HashMap<String, Object>();
		params.put("contentId", "" + articleId);
		params.put("page", "1");
		params.put("pageSize", "5");
		params.put("type", "0");
		params.put("order", "0");
		requestData(4, params, ApiUrls.getAllCommentListUrl(), "正在获取评论列表",
				RequestSender.PROGRESS_NONE);
	}

	/**
	 * Runs once, when the page first reaches 100 %: later loads inside the WebView do not reload
	 * the comments. The comment box stays on screen but loses focus and its keyboard.
	 */
	final void hideCommentForm() {
		firstLoad = false;
		commentInput.clearFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
	}

	@Override
	public final void onResult(int requestId, String data) {
		// A null reply is ignored for every request id, so no toast and no count change follows.
		if (data != null) {
			switch (requestId) {
			case 1: {
				try {

					JsonResult jresult = JsonResponseParser
							.parseJsonResult(data);

					if (jresult.getState() == 1) {
						Toast.makeText(this, "系统异常", Toast.LENGTH_SHORT).show();

					}
					// Only state 0 carries article data; it loads the page URL into the WebView
					// and fills the three counters.
					if (jresult.getState() == 0) {
						ArticleContentUrl result = JsonResponseParser
								.parseArticleContentUrl(data);
						shareUrl = result.getStrUrl();
						shareCount = result.getSharenum();
						favoriteCount = result.getCollectionnum();
						commentCount = result.getComments();

						webView.loadUrl(shareUrl);
						favoriteCountView.setText(String.valueOf(result
								.getCollectionnum()));
						shareCountView.setText(String.valueOf(shareCount));
						favoriteCountView.setText(String
								.valueOf(favoriteCount));
						commentCountView.setText("评论数："
								+ String.valueOf(commentCount));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}
			case 2: {
				try {
					JsonResult jresult = JsonResponseParser
							.parseJsonResult(data);

					// Favorite outcome by state: 0 adds one to the count, 1 to 3 report errors,
					// and 4 means the article is already a favorite, which sends request 3 to
					// remove it. Example: with a count of 5, a first tap answers 0 and shows 6; a
					// second tap answers 4, request 3 then answers 0, and the count returns to 5.
					if (jresult.getState() == 0) {
						favoriteCount++;
						favoriteCountView
								.setText(String.valueOf(favoriteCount));

						Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();

					}
					if (jresult.getState() == 1) {
						Toast.makeText(this, "系统异常", Toast.LENGTH_SHORT).show();

					}

					if (jresult.getState() == 2) {
						Toast.makeText(this, "用户ID为空或者用户不存在",
								Toast.LENGTH_SHORT).show();

					}

					if (jresult.getState() == 3) {
						Toast.makeText(this, "文章ID为空或者文章不存在",
								Toast.LENGTH_SHORT).show();

					}
					if (jresult.getState() == 4) {
						Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT)
								.show();
						params = new HashMap<String, Object>();
						// A null username counts as not logged in, the same test the favorite and
						// comment buttons use.
						if (currentUser.getUsername() == null) {
							Toast.makeText(this, "请登录", Toast.LENGTH_LONG)
									.show();
						} else {
							params.put("mid",
									String.valueOf(currentUser.getUser_id()));
							params.put("contentId", String.valueOf(articleId));
							requestData(3, params,
									ApiUrls.collectContent2Url(), "取消收藏",
									RequestSender.PROGRESS_DIALOG);
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			case 3: {
				try {
					JsonResult jresult = JsonResponseParser
							.parseJsonResult(data);

					// Only state 0 lowers the count; the removal toast was already shown when
					// state 4 arrived.
					if (jresult.getState() == 0) {
						favoriteCount--;
						favoriteCountView
								.setText(String.valueOf(favoriteCount));

					}
					if (jresult.getState() == 1) {
						Toast.makeText(this, "系统异常", Toast.LENGTH_SHORT).show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}

			case 4: {
				try {
					List<ArcticalPlntity> commentList = JsonResponseParser
							.parseArticalPlntityList(data);

					// Each comment becomes an inflated review_item row appended to
					// commentListLayout; the layout is not cleared here, so each call to
					// loadComments adds to the rows already shown.
					if (commentList != null) {

						System.out.println("ulist:" + commentList.size());

						for (int i = 0; i < commentList.size(); i++) {
							ArcticalPlntity articalPlntity = commentList.get(i);

							View view = getLayoutInflater().inflate(
									R.layout.review_item, null);
							ImageView head = (ImageView) view
									.findViewById(R.id.imageView1);
							TextView userName = (TextView) view
									.findViewById(R.id.textView1);
							TextView comment = (TextView) view
									.findViewById(R.id.textView2);
							TextView time = (TextView) view
									.findViewById(R.id.textView3);

							// The avatar loads asynchronously through Universal Image Loader with
							// the placeholder and rounding set up in imageOptions.
							ImageLoader.getInstance().displayImage(
									articalPlntity.getUser().getUser_img(),
									head, imageOptions);
							userName.setText(articalPlntity.getUser()
									.getRealname());
							comment.setText(articalPlntity.getText());
							time.setText(articalPlntity.getReply_time());
							commentListLayout.addView(view);
						}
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

	@Override
	public final void onResult(String data) {
		// Handles the reply to a posted comment: states 0 and 1 get a toast, and for any reply
		// that parses, the input is cleared and the keyboard is toggled away. The preview rows and
		// the comment count are not updated here.
		try {

			System.out.println("data:" + data);
			JsonResult result = JsonResponseParser.parseJsonResult(data);

			if (result.getState() == 1) {
				Toast.makeText(this, "评论失败", Toast.LENGTH_LONG).show();
			}
			if (result.getState() == 0) {
				Toast.makeText(this, "评论成功", Toast.LENGTH_LONG).show();
			}

			commentInput.setText("");
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one startActivityForResult uses for ShareActivity; a result
		// without data is ignored.
		if(requestCode == 1 && data != null){
			// ShareActivity is expected to return the count it was given, or -1 if absent.
			// Example: 7 returned with "ok" shows 8, and the shareCount field keeps 8 for the next share.
			int shareCountJustNow = data.getIntExtra("shareCount", -1);
			if("ok".equals(data.getStringExtra("success"))){
				shareCountJustNow++;
				shareCount = shareCountJustNow;
				shareCountView.setText(String.valueOf(shareCountJustNow));
				
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageLeft: {
			this.finish();
			break;
		}

		case R.id.favoriteLin: {
			System.out.println("log" + articleId);
			params = new HashMap<String, Object>();
			// Login is judged by a null username; only a logged-in user's id and the article id
			// are sent as request 2.
			if (currentUser.getUsername() == null) {
				Toast.makeText(this, "请登录", Toast.LENGTH_LONG).show();
			} else {
				params.put("mid", String.valueOf(currentUser.getUser_id()));
				params.put("contentId", String.valueOf(articleId));
				requestData(2, params, ApiUrls.collectContentUrl(), "正在收藏",
						RequestSender.PROGRESS_DIALOG);
			}

			break;
		}

		case R.id.shareLin: {

			// shareUrl comes from the intent or the request-1 reply; without either, sharing is
			// refused.
			if (shareUrl == null) {
				Toast.makeText(this, "未获得该文章id", Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(this, ShareActivity.class);
				intent.putExtra("shareUrl", shareUrl);
				intent.putExtra("title", title);
				intent.putExtra("imgUrl", imageUrl);
				intent.putExtra("description", description);
				// contentId and shareCount travel as int extras; onActivityResult reads a
				// shareCount int back under the same key.
				intent.putExtra("contentId", articleId);
				intent.putExtra("shareCount", shareCount);
				this.startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.push_up_in,
						R.anim.push_up_out);
			}

			break;
		}
		case R.id.loadingmore: {
			Intent intent = new Intent(Arctrcticalivity.this,
					ArcticalPlActivity.class);
			// The id goes as a string because ArcticalPlActivity reads it with getStringExtra and
			// then parses it.
			intent.putExtra("aid", articleId + "");
			startActivity(intent);
			break;
		}

		case R.id.button: {
			if (currentUser.getUsername() == null) {
				Toast.makeText(this, "请登录", Toast.LENGTH_LONG).show();
			} else {
				// Empty text is rejected before upload; the form has no files, only mid, contentId
				// and body.
				if (TextUtils.isEmpty(commentInput.getText().toString())) {
					Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_LONG).show();

				} else {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("mid", currentUser.getUser_id() + "");
					params.put("contentId", articleId + "");
					params.put("body", commentInput.getText().toString());
					FormFile[] files = {};
					FileUploadTask task = new FileUploadTask(
							ApiUrls.addCommentUrl(), params, files, this);
					task.setListener(this);
					task.execute();
				}
			}

			break;
		}
		}
	}
}
