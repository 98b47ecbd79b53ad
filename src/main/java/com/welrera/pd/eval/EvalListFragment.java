/*
 * Shows a server-fed, paged list of eval items inside a pull-to-refresh scroll view and opens a
 * detail screen for a tapped item. onCreateView builds the list and adapter and then calls
 * requestItems(1). Pulling down resets pageNo to 1 and requests type 2, while loading more raises
 * pageNo and requests type 3. RequestSender hands the same type back to onResult, which replaces
 * the adapter's items for types 1 and 2 and appends them for type 3. pageNo is the state shared
 * between the request methods and the callbacks.
 */
package com.welrera.pd.eval;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welrera.parenttodoctor.MyEvalItemDetailActivity;
import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.EvalEntity;
import com.welrera.pd.Entity.EvalItem;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.MyView.PullScrollView;
import com.welrera.pd.Tools.JsonParser;
import com.welrera.pd.Tools.ScreenUtils;
import com.welrera.pd.adapter.EvalAdapter;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EvalListFragment extends Fragment implements PullRefreshListener, View.OnClickListener, ResultListener{
	
	/**
	 * One-based page number sent with every request; onRefresh resets it to 1 and onLoadMore
	 * raises it by one before asking.
	 */
	private int pageNo = 1;
	private int pageSize = 20;
	/**
	 * Only written to and read back from saved instance state under "TestFragment:Content";
	 * nothing else here reads it.
	 */
	private String content = "???";     
	
	private EvalEntity entity;
	private List<EvalItem> items;
	/**
	 * Sent as the "tab" parameter; no shown code changes it from 1.
	 */
	private int tab = 1;

	EvalAdapter adapter;
	int selectedIndex;

	
	/**
	 * Every parameter is sent as a string, and type is passed through to onResult, where it
	 * decides whether results replace or extend the list.
	 */
	private void requestItems(int type) {
		 Map<String, Object> params = new HashMap<String, Object>();
		 params.put("pageNo", pageNo + "");
		    params.put("pageSize", pageSize + "");
		    params.put("tab", tab +"");
		    // Only type 1 shows a progress dialog (PROGRESS_DIALOG); refresh and load more use
		    // PROGRESS_NONE. Any other type falls back to PROGRESS_DIALOG.
		    int progressMode = RequestSender.PROGRESS_DIALOG;
		    if(type == 1)
		        progressMode = RequestSender.PROGRESS_DIALOG;
		    if(type == 2)
		        progressMode = RequestSender.PROGRESS_NONE;
		    if(type == 3)
		        progressMode = RequestSender.PROGRESS_NONE;
		    String url = ApiUrls.getEvalListUrl();
		    RequestSender sender = new RequestSender();
		    sender.setListener(this); //直接返回结果
		    sender.sendRequest(type,params, url, getActivity(), "正在获取试题列表", progressMode); 
	}

	@Override
	public void onRefresh() {
		
		pageNo = 1;
		requestItems(2);  
		
		 // The refresh indicator is closed after a fixed 5000 ms, whether or not the response has
		 // come back by then.
		 scrollView.postDelayed(new Runnable() {
	            public void run() {
	                scrollView.finishRefresh();
	            }
	        }, 5000);
						 	
	}

	/**
	 * type = 1：初次加载列表
	 * type = 2：刷新列表
	 * type = 3：加载更多
	 */
	@Override
	public void onResult(int type,String data) {
		System.out.println("data:"+data + "," + type);
		if(data == null)
			return;
		switch (type) { 
		case 1: //初次加载列表
			entity = JsonParser.parseEvalEntity(data);
			// A state of 0 means success; for any other state the list is left as it was and a
			// toast is shown.
			if(entity.getState() == 0){
				items = entity.getResult();
				if(items != null)
					adapter.setItems(items);				
			}else{
				Toast.makeText(this.getActivity(), "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2: 																//刷新列表
			entity = JsonParser.parseEvalEntity(data);
			if(entity.getState() == 0){
				items = entity.getResult();
				if(items != null)
					adapter.setItems(items);			
			}else{
				Toast.makeText(this.getActivity(), "获取服务器数据失败",Toast.LENGTH_SHORT).show();
			}
			break;
		// Unlike cases 1 and 2, this case does not check getState; the last page's items are
		// appended too.
		case 3: 				//加载更多
			entity = JsonParser.parseEvalEntity(data);
			items = entity.getResult();
			if(items != null)
				adapter.addItems(items);					
			break;
		default:
		}
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request, so with pageSize 20 the first load-more asks for
		// page 2, which holds items 21 to 40.
		pageNo = pageNo + 1;
		requestItems(3);
		 // As in onRefresh, the load-more indicator is cleared on a fixed 5000 ms timer rather
		 // than by the response.
		 scrollView.postDelayed(new Runnable() {
	            public void run() {
	                scrollView.onLoadMoreComplete();
	            }
	        }, 5000);		
	}

	
	PullScrollView scrollView;

	@Override
	public void onClick(View arg0) { 

	}

	  @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Restores content only when the saved bundle has the key, so the default is kept on a
	        // first start.
	        if ((savedInstanceState != null) && savedInstanceState.containsKey("TestFragment:Content")) {
	            content = savedInstanceState.getString("TestFragment:Content");
	        }
	    }

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	    	  
	    	//myeval
	        View root = inflater.inflate(R.layout.activity_myeval, container, false);
	        
	        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
	        scrollView = (PullScrollView)root.findViewById(R.id.scroolView);
	        // The list body is inflated on its own and handed to the scroll view, which hosts it
	        // as its body.
	        View body = layoutInflater.inflate(R.layout.mylistview_for_scrollview_body, null);
	       	scrollView.setBodyView(body);
	       	
	        MyListView  listview = (MyListView)body.findViewById(R.id.myListView);
	        
	        // Keeps the body at least as tall as the screen, even when the list holds few items.
	        body.setMinimumHeight(ScreenUtils.getScreenHeight(getActivity()));
	   
	        adapter = new EvalAdapter(getActivity());
 
	        listview.setAdapter(adapter);
	      
	        scrollView.setPullRefreshListener(this); 
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {                

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					   selectedIndex = position;
					   Intent intent = new Intent(getActivity(),MyEvalItemDetailActivity.class);
		               // The clicked position is used directly as the adapter index, and the item
		               // is serialized into the intent under "evalItem" for the detail activity.
		               EvalItem item = (EvalItem) adapter.getItem(selectedIndex);
		               Bundle bundle = new Bundle();
		               bundle.putSerializable("evalItem", item);
 		               intent.putExtras(bundle);
	                   startActivity(intent);
				}
			});
	        
			
			// Posted so that it scrolls to the top once the view has been laid out, not before.
			scrollView.post(new Runnable() {
		        @Override
		        public void run() {
		        	scrollView.scrollTo(0, 0);
		        }
		    });
	    
			// Called only after the adapter has been created, because onResult writes the results
			// into it.
			requestItems(1);
	        return root;
	    }

	    @Override
	    public void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        // Saved under the same key that onCreate checks, so content survives recreation.
	        outState.putString("TestFragment:Content", content);
	    }
	  
}
