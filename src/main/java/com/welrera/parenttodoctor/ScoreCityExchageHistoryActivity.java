/*
 * Lists the current user's point-exchange orders one page at a time in a pull-to-refresh list.
 * loadOrders sends the user id, page number and page size, and the request type it gets tells
 * onResult what to do with the reply. Type 1 replaces the list and type 2 appends a page. pageNo
 * and previousOrders are state shared between calls. Refresh resets the page to 1. Load-more moves
 * to the next page first and steps back when the page fails, is empty, or starts with the same
 * order as the last page accepted.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.ProductOrder;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.MyView.PullScrollView;
import com.welrera.pd.Tools.JsonParser;
import com.welrera.pd.Tools.ScreenUtils;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.adapter.ProductOrderAdapter;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 积分兑换历史记录
 * 
 */
public class ScoreCityExchageHistoryActivity extends Activity implements PullRefreshListener, ResultListener {

	PullScrollView scrollView;
	private MyListView listView;

	private ProductOrderAdapter orderAdapter;
	private List<ProductOrder> orders;
	/**
	 * Holds the last list that was accepted; only its first order id is used, to detect a page
	 * that repeats.
	 */
	private List<ProductOrder> previousOrders;
	
	private final int sortType=1;
	private int pageNo=1;
	/**
	 * Sent with every request as the number of orders asked for per page.
	 */
	private int pageSize=10;
	private LayoutInflater inflater;
	
	private User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_score_city_exchagehistory);
		user=UserManager.getInstance().getCurrentUser();
		//初始化标题栏
		UiHelper.getInstance().initTitleBar(ScoreCityExchageHistoryActivity.this, "积分兑换记录");
		inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		scrollView=(PullScrollView) findViewById(R.id.myScrollView);
		//ListView作为body必须设置最小高度
		View scrollBody=inflater.inflate(R.layout.mylistview_for_scrollview_body, null);
		// The body is stretched to the screen height, so the list can be pulled even when it holds
		// few or no orders.
		scrollBody.setMinimumHeight(ScreenUtils.getScreenHeight(ScoreCityExchageHistoryActivity.this));
		scrollView.setBodyView(scrollBody);
		
		listView=(MyListView) scrollBody.findViewById(R.id.myListView);
		scrollView.setPullRefreshListener(this);
		
		orderAdapter=new ProductOrderAdapter(ScoreCityExchageHistoryActivity.this);
		listView.setAdapter(orderAdapter);
		
		// Request type 1 with action 1 is the initial load, replacing the list, using progress
		// mode PROGRESS_GIF.
		loadOrders(1, 1);
		
		
	}
	/**
	 * requestType decides how onResult handles the reply, while actionID only picks the progress
	 * mode.
	 */
	private void loadOrders(int requestType,int actionID){
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("userId", user.getUser_id()+"");
		params.put("pageNo", pageNo+"");
		params.put("pageSize", pageSize+"");
		
		int progressMode=RequestSender.PROGRESS_GIF;
		// actionID only picks the progress mode: 1 gives PROGRESS_GIF, and 2 or 3 give PROGRESS_NONE.
		// Any other value keeps PROGRESS_GIF.
		if (actionID==1) {
			progressMode=RequestSender.PROGRESS_GIF;
		}
		if (actionID==2) {
			progressMode=RequestSender.PROGRESS_NONE;
		}
		if (actionID==3) {
			progressMode=RequestSender.PROGRESS_NONE;
		}
		String message="正在加载数据";
		// A new sender is created for each request, and this activity is set as its listener.
		RequestSender request=new RequestSender();
		request.setListener(this);
		request.sendRequest(requestType, params, ApiUrls.eGouProductUrl(), ScoreCityExchageHistoryActivity.this,message , progressMode);
	}
	
	@Override
	public final void onRefresh() {
		// Schedules the reload task for 5 seconds later and, unlike load-more, also fetches page 1
		// again straight away with no progress indicator.
		scrollView.postDelayed(new ScoreCityHistoryReloadTask(ScoreCityExchageHistoryActivity.this), 5000);
		pageNo=1;
		//刷新当前加载的数据
		loadOrders(1, 2);
	}

	@Override
	public final void onLoadMore() {
		scrollView.postDelayed(new ScoreCityHistoryRefreshTask(ScoreCityExchageHistoryActivity.this), 5000);
		// The page number is advanced before the request is sent, and stepped back when the page
		// fails or brings nothing new. Results for request type 2 are appended, not replaced.
		pageNo++;
		//加载下一页的数据
		loadOrders(2, 2);
		
	}

	@Override
	public final void onResult(int requestType, String result) {
		if (result!=null) {
			switch (requestType) {
			case 1:
				try {
					JsonResult jsonResult=JsonResponseParser.parseJsonResult(result);
					if (jsonResult.getState()==0) {
						
						orders=JsonParser.parseProductOrderList(jsonResult.getResult());
						// An empty but non-null list still goes to the adapter, which clears the
						// shown orders and sets previousOrders to that empty list.
						if (orders==null || orders.size()==0) {
							Toast.makeText(ScoreCityExchageHistoryActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
						}
						if (orders!=null) {
							orderAdapter.setOrders(orders);
							// Storing the first page here means the first load-more compares its
							// first order id against page 1.
							previousOrders=orders;
						}
					}else {
						Toast.makeText(ScoreCityExchageHistoryActivity.this, "服务器出现异常", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(ScoreCityExchageHistoryActivity.this, "服务器出现异常", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					JsonResult jsonResult=JsonResponseParser.parseJsonResult(result);
					if (jsonResult.getState()==0) {
						orders=JsonParser.parseProductOrderList(jsonResult.getResult());
						
						//判断加载数据是否有更新
						boolean hasNotNewData=false;
						if (orders==null || orders.size()==0) {
							hasNotNewData=true;
						}
						//判断之前加载的订单数据列表和当前请求获取的数据列表的首条订单id是否不同
						if (orders!=null && orders.size()!=0) {
							// For example, if pageNo goes from 1 to 2 and the reply starts with
							// the same order id as the stored list, nothing is appended and pageNo
							// drops back to 1. When there is no stored list, or the stored list is
							// empty, any non-empty page is appended.
							if (previousOrders==null || previousOrders.isEmpty() || previousOrders.get(0).getId()!=orders.get(0).getId()) {
								previousOrders=orders;
								hasNotNewData=false;
							}else {
								hasNotNewData=true;
							}
						}
							
						if (!hasNotNewData) {
							orderAdapter.appendOrders(orders);
						}else {
							pageNo--;
						}
					}else {
						// A non-zero state also rolls back the page, so the next load-more asks
						// for the same page again.
						pageNo--;
						Toast.makeText(ScoreCityExchageHistoryActivity.this, "服务器出现异常", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					pageNo--;
					Toast.makeText(ScoreCityExchageHistoryActivity.this, "服务器出现异常", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				
				break;
			default:
				break;
			}
		}else if (requestType==2) {
			// A null reply rolls back the page only for load-more. A null reply to the initial
			// load or a refresh leaves the list and pageNo unchanged.
			pageNo--;
		}
		
	}
	
}
