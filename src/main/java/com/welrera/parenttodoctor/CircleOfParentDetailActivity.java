/*
 * Shows the detail of one parent-circle post, which arrives in the intent under "circleOfParent",
 * and manages its paged comment list and its favorite count. onCreate fills the header from the
 * post: author name, avatar, relative publish time, the text before any URL, and an image grid
 * built from URLs in the text. Every request goes through sendRequest with a request type, and
 * onResult branches on that type: 1 is the first load or a reload after posting, 2 is a pull
 * refresh, 3 is load more, 4 is collect and 5 is uncollect. pageNo is shared by all comment loads,
 * and collectionNum is kept locally rather than fetched again.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.welrera.pd.Entity.ArcticalPlntity;
import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.ParentCircle_item_Entity;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.MyGridView;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.MyView.PullScrollView;
import com.welrera.pd.MyView.RoundedBitmapDisplayer;
import com.welrera.pd.Tools.DateUtil;
import com.welrera.pd.Tools.ScreenUtils;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.adapter.ArticleAdapter;
import com.welrera.pd.adapter.ImageGridAdapter;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.QuestionLibs;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 家长圈详情页
 */
public class CircleOfParentDetailActivity extends Activity implements View.OnClickListener,PullRefreshListener,ResultListener{

	/**
	 * Holds the page most recently parsed in onResult; it is overwritten on every comment
	 * response, even one that is not used.
	 */
	private ArrayList<ArcticalPlntity> articleList;
	/**
	 * Read from the intent without a null check, so the caller must always supply it; onCreate and
	 * every request read from it.
	 */
	private ParentCircle_item_Entity parentCircleItem;
	private TextView nickNameTextView;
	private TextView pubTimeTextView;
	private ImageView faceImageView;
	private TextView despTextView;
	private TextView commentCountTextView;
	private TextView favoriteCountTextView;
	/** 下拉刷新具体的滚动类ScrollView **/
	PullScrollView scrollView;
	private User currentUser;
	private ArticleAdapter commentAdapter;
	/**
	 * Holds the last page actually applied to the adapter; load more compares its first comment id
	 * with the new page's to detect a repeated page.
	 */
	private List<ArcticalPlntity> articles;
	/**
	 * One-based page sent as "page". Refresh and a posted comment set it to 1, and load more
	 * raises it before requesting, so the first load more asks for page 2.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Starts from the post's own count, goes up by one on a successful collect (state 0 of type 4)
	 * and down by one on a successful uncollect (state 0 of type 5).
	 */
	private int collectionNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_circleofparent_detail);
		parentCircleItem = (ParentCircle_item_Entity) getIntent().getSerializableExtra("circleOfParent");
		// A value of 1 opens the add-comment screen as soon as setup ends; a missing extra gives
		// 0, which only shows the detail.
		int fromPlClick = getIntent().getIntExtra("fromClickPlOrClickItem", 0);
		currentUser = UserManager.getInstance().getCurrentUser();
		DisplayImageOptions faceOption = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.user_img_default).showImageOnFail(R.drawable.user_img_default)
		.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new RoundedBitmapDisplayer()).showImageOnLoading(R.drawable.user_img_default)
		.build();
		UiHelper.getInstance().initTitleBar(this, "动态详情");
		scrollView = (PullScrollView)findViewById(R.id.scrollView);
		commentCountTextView = (TextView)findViewById(R.id.plCircleTextView);
		favoriteCountTextView = (TextView)findViewById(R.id.favoriteCountTextView);
		// Inflated with no parent and handed to the scroll view as its body, so its child views
		// are looked up on headLayout rather than on the activity.
		View headLayout = getLayoutInflater().inflate(R.layout.circle_for_scrollview_body, null);
		faceImageView = (ImageView)headLayout.findViewById(R.id.imageface);
		despTextView = (TextView)headLayout.findViewById(R.id.despTextView);
		MyGridView gridView = (MyGridView)headLayout.findViewById(R.id.myGridView1);
		nickNameTextView = (TextView)headLayout.findViewById(R.id.nickNameTextView);
		pubTimeTextView = (TextView)headLayout.findViewById(R.id.pubTimeTextView);
		MyListView listView = (MyListView)headLayout.findViewById(R.id.myListView);
		scrollView.setBodyView(headLayout);
		scrollView.setPullRefreshListener(this);
		headLayout.setMinimumHeight(ScreenUtils.getScreenHeight(CircleOfParentDetailActivity.this));
		commentAdapter = new ArticleAdapter(this);
		listView.setAdapter(commentAdapter);
		String itemTxt = parentCircleItem.getTxt();
		// The same text feeds both the image grid (URLs found in it) and the description (text
		// before the first URL).
		List<String> imgList = QuestionLibs.getUrlList(itemTxt);
		String dateTime = parentCircleItem.getSort_date()+"";
		// sort_date becomes a string, is formatted as "yyyy-MM-dd HH:mm", and is then described
		// relative to the current time.
		String pubTimeStr = DateUtil.describeRelativeTime(DateUtil.formatTimestamp(dateTime,"yyyy-MM-dd HH:mm"),
				DateUtil.formatDate(new Date()));
		despTextView.setText(QuestionLibs.getTextBeforeUrl(itemTxt));
		nickNameTextView.setText(parentCircleItem.getUser().getRealname());
		pubTimeTextView.setText(pubTimeStr);
		ImageLoader.getInstance().displayImage(parentCircleItem.getUser().getUser_img(), faceImageView, faceOption);
		ImageGridAdapter imgGridAdapter = new ImageGridAdapter(this);
		gridView.setAdapter(imgGridAdapter);
		imgGridAdapter.replaceUrls(imgList);
		collectionNum = parentCircleItem.getCollectionNum();
		favoriteCountTextView.setText(collectionNum+"");
		commentCountTextView.setText(parentCircleItem.getComments()+"");
		commentCountTextView.setOnClickListener(this);
		favoriteCountTextView.setOnClickListener(this);
		// Type 1 replaces the adapter's list with page 1 when the response comes back.
		loadComments(1);
		if(fromPlClick == 1){
			openAddComment();
		}
	}
	/** 下拉刷新 **/
	@Override
	public final void onRefresh() {
		// The runnable is posted 5 seconds ahead, whenever the response arrives; page 1 is then
		// requested as type 2, which replaces the list.
		scrollView.postDelayed(new CircleDetailRefreshRunnable(this), 5000L);
		pageNo=1;
		loadComments(2);
	}

	/** 加载更多 **/
	@Override
	public final void onLoadMore() {
		scrollView.postDelayed(new CircleDetailReloadRunnable(this), 5000L);
		// pageNo is not set back if the page comes back empty or repeated, so the next load more
		// asks for the page after this one.
		pageNo++;
		loadComments(3);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// Request code 1 comes from openAddComment. A successful post reloads from page 1
				// and replaces the list, as a refresh does.
				pageNo=1;
				loadComments(1);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * contentId, page and pageSize are sent as strings, and type and order are fixed at "0".
	 * requestTypeForUI is passed through unchanged so onResult knows whether to replace the list
	 * or append to it.
	 */
	private void loadComments(int requestTypeForUI){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("contentId", parentCircleItem.getContent_id()+"");
		params.put("page", pageNo+"");
		params.put("pageSize", pageSize+"");
		params.put("type", "0");
		params.put("order", "0");
		String apiUrl = ApiUrls.getAllCommentListUrl();
		sendRequest(requestTypeForUI, params, apiUrl, "正在获取评论列表", RequestSender.PROGRESS_NONE);
	}
	
	/**
	 * A new RequestSender is made for each call, with this activity as listener; the response
	 * comes back to onResult with the same requestTypeForUI.
	 */
	private void sendRequest(int requestTypeForUI,Map<String, Object> params,String apiUrl,String TIP,int progressMode){
		RequestSender sender = new RequestSender();
		sender.setListener(this);
		sender.sendRequest(requestTypeForUI, params, apiUrl, this, TIP, progressMode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.plCircleTextView:
			openAddComment();
			break;
		case R.id.favoriteCountTextView:
			Map<String, Object> params = new HashMap<String, Object>();
			// A null username counts as not logged in, so the collect request (type 4) is not
			// sent.
			if(currentUser.getUsername() == null){
				Toast.makeText(CircleOfParentDetailActivity.this, "请登录", Toast.LENGTH_SHORT).show();
				return;
			}
			params.put("mid", String.valueOf(currentUser.getUser_id()));
			params.put("contentId", String.valueOf(parentCircleItem.getContent_id()));
			String apiUrl = ApiUrls.collectContentUrl();
			sendRequest(4, params, apiUrl, "正在收藏", RequestSender.PROGRESS_NONE);
		default:
			break;
		}
	}
	
	private void openAddComment(){
		Intent intent = new Intent(CircleOfParentDetailActivity.this,
				AddComment_Activity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("circleOfParent", parentCircleItem);
		intent.putExtras(bundle);
		// Request code 1 is the one onActivityResult checks for.
		startActivityForResult(intent, 1);
	}
	@Override
	public final void onResult(int requestTypeForUI, String result) {
		// A null result is ignored for every request type.
		if(result != null){
			switch (requestTypeForUI) {
			case 1:
				try {
					// Types 1 and 2 both replace the list. A null parse keeps the old list on
					// screen, and a JSON error is only printed.
					articleList = JsonResponseParser.parseArticalPlntityList(result);
					if(articleList != null){
						commentAdapter.setArticles(articleList);
						articles = articleList;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					articleList = JsonResponseParser.parseArticalPlntityList(result);
					if(articleList != null){
						commentAdapter.setArticles(articleList);
						articles = articleList;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					articleList = JsonResponseParser.parseArticalPlntityList(result);
					// Example: if the last applied page starts with comment id 57 and the new page
					// also starts with 57, same is true and the page is dropped; otherwise it is
					// appended and becomes the page the next one is compared with. An empty page
					// changes nothing.
					boolean same = false;
					if (articleList != null) {
						List<ArcticalPlntity> oldData = articles;
						List<ArcticalPlntity> curData = articleList;
						if (curData.size() != 0) {
							if (oldData != null && !oldData.isEmpty()
									&& oldData.get(0).getComment_id() == curData
											.get(0).getComment_id()) {// 上一页和下一页相同的情况下
								same = true;
							}
							if (!same) {
								articles = articleList;
								commentAdapter.addArticles(articleList);
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				try {
					// State 0 counts a new favorite and switches the icon to collect_pic1; states
					// 1 to 3 only show a message.
					JsonResult jsonResult = JsonResponseParser.parseJsonResult(result);
					if (jsonResult.getState() == 0) {// 成功
						collectionNum++;
						favoriteCountTextView.setText(String.valueOf(collectionNum));
						Toast.makeText(CircleOfParentDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
						setFavoriteIcon(R.drawable.collect_pic1);
					}

					if (jsonResult.getState() == 1) {// 系统异常
						Toast.makeText(CircleOfParentDetailActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
					}

					if (jsonResult.getState() == 2) {
						Toast.makeText(CircleOfParentDetailActivity.this, "用户ID为空或者用户不存在", Toast.LENGTH_SHORT).show();
					}

					if (jsonResult.getState() == 3) {
						Toast.makeText(CircleOfParentDetailActivity.this, "文章ID为空或者文章不存在", Toast.LENGTH_SHORT).show();
					}
					
					// State 4 shows a cancel message and, if the user is still logged in, sends
					// type 5 to a second URL, so a tap on an already collected post uncollects it.
					if (jsonResult.getState() == 4){//取消收藏
						Toast.makeText(CircleOfParentDetailActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
						Map<String, Object> params = new HashMap<String, Object>();
						if(currentUser.getUsername() == null){
							Toast.makeText(CircleOfParentDetailActivity.this, "请登录", Toast.LENGTH_SHORT).show();
							return;
						}
						params.put("mid", String.valueOf(currentUser.getUser_id()));
						params.put("contentId", String.valueOf(parentCircleItem.getContent_id()));
						String apiUrl = ApiUrls.collectContent2Url();
						sendRequest(5, params, apiUrl, "取消收藏", RequestSender.PROGRESS_NONE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 5:
				try {
					JsonResult jsonResult = JsonResponseParser.parseJsonResult(result);
					// State 0 of the uncollect lowers the count and puts back the collect_pic
					// icon.
					if (jsonResult.getState() == 0) {// 取消成功
						collectionNum--;
						favoriteCountTextView.setText(String.valueOf(collectionNum));
						setFavoriteIcon(R.drawable.collect_pic);
					}
					
					if (jsonResult.getState() == 1) {// 系统异常
						Toast.makeText(CircleOfParentDetailActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * setCompoundDrawables uses the drawable's own bounds, so they are set here to its minimum
	 * size; the icon goes on the left of the count.
	 */
	private void setFavoriteIcon(int drawableId){
		Drawable d = getResources().getDrawable(drawableId);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		favoriteCountTextView.setCompoundDrawables(d, null, null, null);
	}
}
