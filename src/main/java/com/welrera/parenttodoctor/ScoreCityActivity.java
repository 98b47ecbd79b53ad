/*
 * Shows the score mall home page: a pull-to-refresh scroll view whose body holds the user's score
 * and two product grids, one for exchangeable products and one for hot sellers. onCreate sends two
 * product-list requests to the same URL, and onResume asks for the current user's details. Every
 * response comes back through onResult, where the request type picks the target: 1 fills the
 * exchange grid, 2 fills the hot-sale grid, and 3 stores the user and shows the score. Pulling
 * down or up sends no request; it only schedules a task to run after 5000 ms.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.welrera.pd.Entity.Product;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.MyGridView;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.MyView.PullScrollView;
import com.welrera.pd.Tools.JsonParser;
import com.welrera.pd.Tools.ScreenUtils;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.adapter.ProductAdapter;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 积分商城主页面
 *
 */
public class ScoreCityActivity extends Activity implements OnClickListener,
		PullRefreshListener, ResultListener {

	private TextView scoreTextView;//我的积分数目
	private int pageNo=1;
	/**
	 * Sent as the string "1" in the first product request, together with pageNo and hotSaleNum;
	 * nothing in this class changes these three values.
	 */
	private int pageSize=1;
	private int hotSaleNum=4;
	
	private User user;
	
	ProductAdapter exchangeAdapter;
	ProductAdapter hotSaleAdapter;
	
	PullScrollView scrollView;
	/**
	 * Shared by request types 1 and 2, so it holds whichever product list was parsed last.
	 */
	private List<Product> productList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_score_city);
		
		//初始化标题栏
		UiHelper.getInstance().initTitleBar(ScoreCityActivity.this, "积分商城");
		scrollView=(PullScrollView) findViewById(R.id.scrollView);
		
		LayoutInflater inflater=getLayoutInflater();
		View scrollBody=inflater.inflate(R.layout.scorecity_for_scrollview_body, null);
		//兑换纪录
		TextView scoreExchageTextView=(TextView) scrollBody.findViewById(R.id.scoreExchageTextView);
		//兑换商品列表
		MyGridView exchangeGrid=(MyGridView) scrollBody.findViewById(R.id.myGridView1);
		//热卖商品列表
		MyGridView hotSaleGrid=(MyGridView) scrollBody.findViewById(R.id.myGridView2);
		//我的积分数值
		scoreTextView=(TextView) scrollBody.findViewById(R.id.myScoreNumTextView);
		
		scrollView.setBodyView(scrollBody);
		scrollView.setPullRefreshListener(this);
		
		// Makes the body at least one screen tall, so the pull view covers the screen even when
		// the grids hold few products.
		scrollBody.setMinimumHeight(ScreenUtils.getScreenHeight(ScoreCityActivity.this));
		
		
		exchangeAdapter=new ProductAdapter(ScoreCityActivity.this);
		hotSaleAdapter=new ProductAdapter(ScoreCityActivity.this);
		
		exchangeGrid.setAdapter(exchangeAdapter);
		hotSaleGrid.setAdapter(hotSaleAdapter);
		
		//兑换列表监听器
		exchangeGrid.setOnItemClickListener(new ScoreCityListClickListener(ScoreCityActivity.this));
		//热卖商品列表监听器
		hotSaleGrid.setOnItemClickListener(new ScoreCityProductClickListener(ScoreCityActivity.this));
		//兑换记录监听器
		scoreExchageTextView.setOnClickListener(this);
		
		
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("type", "0");
		params.put("pageNo", pageNo+"");
		params.put("pageSize", pageSize+"");
		params.put("hotSaleNum", hotSaleNum+"");
		// Type 1 carries type "0" and the paging values and shows the GIF progress; its result
		// goes to the exchange grid.
		requestData(1, params, ApiUrls.productListUrl(), "正在获取商品列表", RequestSender.PROGRESS_GIF);
		
		//查询热卖商品列表
		Map<String,Object> hotSaleParams=new HashMap<String, Object>();
		// Type 2 goes to the same URL with no parameters and no progress indicator; onResult
		// routes its list to the hot-sale grid.
		requestData(2, hotSaleParams, ApiUrls.productListUrl(), "正在获取商品列表", RequestSender.PROGRESS_NONE);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scoreExchageTextView://积分兑换纪录
			startActivity(new Intent(ScoreCityActivity.this, ScoreCityExchageHistoryActivity.class));
			break;

		default:
			break;
		}
		
	}

	//请求网络
	private void requestData(int requestType,Map<String, Object> params,String url,String message,int showProgressType) {
		RequestSender request=RequestSender.getInstance();
		// The listener is set before every send, so the response reaches this activity's onResult
		// along with the request type it was sent with.
		request.setListener(this);
		request.sendRequest(requestType, params, url, this,
				message, showProgressType);
	}
	
	//回调接口
	@Override
	public final void onResult(int requestType, String result) {
		// A null result is ignored for every request type, so the grids and score keep what they
		// showed before.
		if (result!=null) {
			switch (requestType) {
			case 1:
				try {
					//查询所有商品列表
					productList=JsonParser.parseProductList(JsonResponseParser.parseJsonResult(result).getResult());
					//更新兑换商品
					exchangeAdapter.setProducts(productList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			case 2:
				//查询热卖商品列表
				try {
					productList=JsonParser.parseProductList(JsonResponseParser.parseJsonResult(result).getResult());
					//更新热卖商品
					hotSaleAdapter.setProducts(productList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				//更新我的积分数值
				try {
					// If parsing throws, user still holds the object read in onResume, so the
					// check below saves that same user again and shows its stored score.
					user=JsonResponseParser.parseUser(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (user!=null) {
					UserManager.getInstance().saveUser(user);
					scoreTextView.setText(String.valueOf(user.getScores()));
				}
				break;

			default:
				break;
			}
		}
		
	}

	//下拉刷新
	@Override
	public final void onRefresh() {
		// Only schedules the reload task to run on the scroll view after 5 seconds; no new product
		// request is sent here.
		scrollView.postDelayed(new ScoreCityReloadTask(ScoreCityActivity.this), 5000);
	}

	//上拉加载
	@Override
	public final void onLoadMore() {
		scrollView.postDelayed(new ScoreCityRefreshTask(ScoreCityActivity.this), 5000);
	}


	//进入Activity时获取最新的个人积分值
	@Override
	protected void onResume() {
		super.onResume();
		user=UserManager.getInstance().getCurrentUser();
		// The score request is sent only when the current user has a username; otherwise the score
		// text is left unchanged.
		if (user.getUsername()!=null) {
			Map<String,Object> params=new HashMap<String, Object>();
			// The member id is sent as a string under "mid", and the reply is handled as request
			// type 3.
			params.put("mid", user.getUser_id()+"");
			requestData(3, params, ApiUrls.getMemberUserDetailUrl(), "获取用户信息", RequestSender.PROGRESS_NONE);
		}
	}

}
