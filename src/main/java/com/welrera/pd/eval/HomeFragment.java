/*
 * Home screen with a title bar, a looping image banner, four entry buttons and an unread-message
 * badge. The view is built in onCreateView, which starts one background scroll thread; that thread
 * posts through BannerHandler, which steps bannerPager, and PageChangeListener then moves the
 * highlighted dot and updates bannerIndex. Banner images start as placeholders and are replaced
 * when the image request (code 1) answers through onResult; each onResume of a logged-in user asks
 * for the unread count (code 5), which shows or hides the badge. The helper classes read and write
 * the package-visible fields directly, so those fields are shared state.
 */
package com.welrera.pd.eval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.welrera.parenttodoctor.GrowingSCActivity;
import com.welrera.parenttodoctor.LoginActivity;
import com.welrera.parenttodoctor.MyEvalItemSCActivity;
import com.welrera.parenttodoctor.MyQuHistroyActivity;
import com.welrera.parenttodoctor.PutQuestionsToActivity;
import com.welrera.parenttodoctor.QuestionOfParentActivity;
import com.welrera.parenttodoctor.R;
import com.welrera.parenttodoctor.UserActivity;
import com.welrera.pd.Entity.ArcticalEntity;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Entity.ViewPagerEntity;
import com.welrera.pd.Tools.DateUtil;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.adapter.ImagePagerAdapter;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeFragment extends Fragment implements View.OnClickListener, ResultListener{
	/**
	 * Always holds exactly four placeholder views after initViews, so the modulo arithmetic on its
	 * size never divides by zero.
	 */
	List<ImageView> bannerViews=new ArrayList<ImageView>();
	ViewPager bannerPager;
	/**
	 * Position of the highlighted dot, always in 0..3; it starts at 0 to match the start page
	 * chosen in onCreateView.
	 */
	int bannerIndex=0;
	/**
	 * Read by the scroll loop on every pass; set to false only in onDestroy.
	 */
	boolean running=true;
	/**
	 * A handler made with no looper argument runs handleMessage on the thread that created it, so
	 * pager changes happen there and not on the sleeping scroll thread.
	 */
	Handler handler=new BannerHandler(this);
	/**
	 * The four indicator dots, refilled on each view creation so the index math in
	 * PageChangeListener always sees four entries.
	 */
	ArrayList<ImageView> pointViews;
	
	private RequestSender requestSender;
	private Map<String,Object> params; 
	private FrameLayout headLayout; 
	private FrameLayout messageLayout; 
	private TextView msgCountView;
	private User user;
	private DisplayImageOptions imageOptions; 
	private View rootView;
	private Thread scrollThread;
	
	public static HomeFragment newInstance(){
		return new HomeFragment();
	}	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onClick(View v) {
		// An id not listed below leaves the intent null and nothing is started.
		Intent intent=null;
		switch (v.getId()) {
		case R.id.imageLeft:
			user=UserManager.getInstance().getCurrentUser();
			// A missing username means no one is logged in, so the avatar opens login instead of
			// the user page; the message icon below uses the same test the other way round.
			if(user.getUsername()==null){
				intent=new Intent(getActivity(), LoginActivity.class);
			}else{
				intent=new Intent(getActivity(), UserActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.myMessageTiXing:
			user=UserManager.getInstance().getCurrentUser();
			if(user.getUsername()!=null){
				intent=new Intent(getActivity(), MyQuHistroyActivity.class);
			}else{
				intent=new Intent(getActivity(), LoginActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.nofeeButton:
			startActivity(new Intent(getActivity(), PutQuestionsToActivity.class));
			break;
		case R.id.askExpertLin:
			startActivity(new Intent(getActivity(), QuestionOfParentActivity.class));
			break;
		case R.id.xlcsLin:
			startActivity(new Intent(getActivity(), MyEvalItemSCActivity.class));
			break;
		case R.id.articleReduceLin:
			startActivity(new Intent(getActivity(), GrowingSCActivity.class));
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_home_body, container, false);
		DisplayMetrics dm = getResources().getDisplayMetrics();
    	int screenWidth = dm.widthPixels;
		// title bar
    	View top = rootView.findViewById(R.id.top);	
		ImageView imageLeft=(ImageView) top.findViewById(R.id.imageLeft);
		imageLeft.setImageResource(R.drawable.login_img);
		TextView middleTitle=(TextView) top.findViewById(R.id.middleTitle);
		imageLeft.setOnClickListener(this);
		middleTitle.setText("首页");
		
		// One scroll thread per fragment: a recreated view keeps the one already running, which
		// moves the new pager. It stops only when running becomes false, which happens in onDestroy.
		if(scrollThread==null){
			scrollThread=new Thread(new AutoScrollTask(this));
			scrollThread.start();
		}
		
    	headLayout=(FrameLayout) rootView.findViewById(R.id.headFrameLayout);
		 
   	 	ViewGroup.LayoutParams layoutParams = headLayout.getLayoutParams();
   	 	
   	 	// Keeps the banner at a 640:270 ratio of the screen width; for example a 1080-pixel-wide
   	 	// screen gives 1080*270/640 = 455 pixels (integer division drops the .6).
   	 	layoutParams.height=screenWidth*270/640;
        headLayout.setLayoutParams(layoutParams);
        
        msgCountView=(TextView) rootView.findViewById(R.id.msgCountTextView);
        messageLayout=(FrameLayout)rootView.findViewById(R.id.myMessageTiXing);
		messageLayout.setOnClickListener(this);
		
		initViews(rootView);
        //设置适配器
		ImagePagerAdapter adapter=new ImagePagerAdapter(bannerViews);
		bannerPager.setAdapter(adapter);
		//无限轮播思想的核心算法 实现Integer类最大值的一半对图片倍数取余：
		int startItem = 1073741823-1073741823%bannerViews.size();
		bannerPager.setCurrentItem(startItem);
        // Only the first dot is whitened here; the layout's default image covers the other three
        // until a page change paints them.
        pointViews.get(bannerIndex).setImageResource(R.drawable.whitepoint);
        bannerPager.setOnPageChangeListener(new PageChangeListener(this));
        LinearLayout nofeeButton=(LinearLayout) rootView.findViewById(R.id.nofeeButton);
        LinearLayout askExpertLin=(LinearLayout) rootView.findViewById(R.id.askExpertLin);
        LinearLayout xlcsLin=(LinearLayout) rootView.findViewById(R.id.xlcsLin);
        LinearLayout articleReduceLin=(LinearLayout) rootView.findViewById(R.id.articleReduceLin);
        nofeeButton.setOnClickListener(this);
        askExpertLin.setOnClickListener(this);
        xlcsLin.setOnClickListener(this);
        articleReduceLin.setOnClickListener(this);
        
        
        params=new HashMap<String, Object>();	
        // Request code 1 is the case onResult uses to parse banners; no parameters are sent and a
        // GIF progress indicator is shown while loading.
        loadData(1,null,ApiUrls.getImagesUrl(),"正在加载中",RequestSender.PROGRESS_GIF);
		
		return rootView;
	}
	
	public HomeFragment(){
      super(); 
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The scroll thread notices this only after its current sleep, so one more step message
		// may still be posted.
		running=false;
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		User user=UserManager.getInstance().getCurrentUser();
		// Guests get no unread-count request, so the badge keeps whatever state it last had.
		if(user.getUsername()!=null){
			params=new HashMap<String, Object>();	
			params.put("userId", String.valueOf(user.getUser_id()));
			params.put("page", "1");
			params.put("pageSize", "3");
			// Request code 5 matches the unread-count case in onResult; no progress indicator is
			// shown because this runs on every resume.
			loadData(5,params,ApiUrls.getUnReadMessageUrl(),"正在加载中",RequestSender.PROGRESS_NONE);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	/**
	 * Builds a fresh sender for every call and registers this fragment as its listener, so every
	 * answer arrives in onResult with the code passed here.
	 */
	private void loadData(int requestCode,Map<String, Object> params,String url,String msg,int progressMode){
		requestSender=new RequestSender();
    	requestSender.setListener(this);
    	requestSender.sendRequest(requestCode,params,url,getActivity(),msg,progressMode);
	}

	private void initViews(View view) {
		bannerPager=(ViewPager) view.findViewById(R.id.showViewPagers);
		ImageView point1 = (ImageView)view.findViewById(R.id.point1);
		ImageView point2 = (ImageView)view.findViewById(R.id.point2);
        ImageView point3 = (ImageView)view.findViewById(R.id.point3);
        ImageView point4 = (ImageView)view.findViewById(R.id.point4);
        pointViews = new ArrayList<ImageView>();
        pointViews.add(point1);
        pointViews.add(point2);
        pointViews.add(point3);
        pointViews.add(point4);
        //初始化轮播图片
		bannerViews.clear();
		// Four placeholder images are made before any data arrives so the pager and the dots can
		// work even if the banner request fails.
		for(int i=0;i<4;i++){
			ImageView imageView=new ImageView(getActivity());
			imageView.setImageResource(R.drawable.viewpager_test);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			bannerViews.add(imageView);
		}
	}
	
    private void showBanners(ArrayList<ViewPagerEntity> banners){
    	imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.viewpager_test) // resource or drawable
		.showImageOnFail(R.drawable.viewpager_test) // resource or drawable
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(android.graphics.Bitmap.Config.ARGB_8888)
		.displayer(new SimpleBitmapDisplayer())
		.showImageOnLoading(R.drawable.viewpager_test)
		.build();
        // Banner i is drawn into the i-th placeholder view; views beyond the list's length keep
        // the placeholder image and get no click listener.
        for(int i=0;i<banners.size();i++){
        	final ViewPagerEntity entity=banners.get(i);
			// The placeholder drawable is also shown while loading, for an empty address and on
			// failure, so a banner never appears blank.
			ImageLoader.getInstance().displayImage(banners.get(i).getImage_url(), bannerViews.get(i), imageOptions);
			bannerViews.get(i).setOnClickListener(new BannerClickListener(this,entity));
		}		
	}
	
	@Override
	public void onResult(int what, String result) {
		// A null result is ignored for both request codes, leaving the current banners and badge
		// as they are.
		if(result!=null){
			switch (what) {
	        case 1:
	        	try{
		      		JSONObject jsonObject = new JSONObject(result);
		      		int state = jsonObject.getInt("state");
		      		ArrayList<ViewPagerEntity> results=null; 
		      		// State 0 is the only success value; any other state leaves results null, so
		      		// the placeholders stay.
		      		if(state == 0){
		      			results=new ArrayList<ViewPagerEntity>();
		      	        JSONArray jsonArray = jsonObject.getJSONArray("result");
		      	        for(int i=0;i<jsonArray.length();i++){
		      	            JSONObject jsonObj = jsonArray.getJSONObject(i);
		      	            ViewPagerEntity banner=new ViewPagerEntity();
		      	            banner.setAid(jsonObj.getInt("aid"));
		      	            banner.setId(jsonObj.getInt("id"));
		      	            banner.setIsImage(jsonObj.getInt("isImage"));
		      	            banner.setIsTopArticleImg(jsonObj.getInt("isTopArticleImg"));
		      	            banner.setIsHotArticle(jsonObj.getInt("isHotArticle"));
		      	            banner.setIsHotAsk(jsonObj.getInt("isHotAsk"));
		      	            banner.setIsHotDoctor(jsonObj.getInt("isHotDoctor"));
		      	            banner.setSortNum(jsonObj.getInt("sortNum"));
		      	            // Banner images and article title images are prefixed with two
		      	            // different base addresses from ApiUrls.
		      	            banner.setImage_url(ApiUrls.imageBaseUrl+jsonObj.getString("image_url"));
		      	            long date=jsonObj.getLong("date");
		      	            // The timestamp is turned into a string before formatting, so the
		      	            // stored date is text like 2020-01-31 rather than a number.
		      	            banner.setDate(DateUtil.formatTimestamp(date+"", "yyyy-MM-dd"));
		      	            JSONObject cmodeObj=jsonObj.getJSONObject("cmodel");
		      	            ArcticalEntity article=new ArcticalEntity();
		      	            article.setContent_id(cmodeObj.getInt("content_id"));
		      	            article.setTitile(cmodeObj.getString("title"));
		      	            article.setDescription(cmodeObj.getString("description"));
		      	            article.setImgurl(ApiUrls.baseUrl+cmodeObj.getString("title_img"));
		      	            banner.setCmodel(article);
		      	            results.add(banner);
		      	        }
		      		}
		      		if(results!=null){
	      	        	showBanners(results);
	      	        }
	      		}catch(Exception e){
	      			e.printStackTrace();
	      		}
		      	break;
	        case 5:
				try {
					JSONObject jsonObject = new JSONObject(result);
					int state = jsonObject.getInt("state");
					// The count is read before the state is checked, so a non-numeric result fails
					// with a JSONException even when the state reports an error.
					int msgCount=jsonObject.getInt("result");
					if(state==0){
						// A count of zero or less hides the badge entirely rather than showing 0.
						if(msgCount>0){
							msgCountView.setVisibility(View.VISIBLE);
							msgCountView.setText(String.valueOf(msgCount));
						}else{
							msgCountView.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		      	break;
			}
		}
	}
}
