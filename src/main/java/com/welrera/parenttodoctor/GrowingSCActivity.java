/*
 * Shows a tabbed reading list using two chained requests. When the screen is created it fetches
 * the channel list (request code 2) and takes the first channel's id. It then fetches that
 * channel's list (request code 1) and binds the result to a ViewPager through
 * GrowingChannelPagerAdapter and a TabPageIndicator. onResult tells the two responses apart by
 * request code, and each response overwrites channelList, so after the chain it holds the list the
 * adapter shows.
 */
package com.welrera.parenttodoctor;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrera.pd.Entity.SCTitileEntity;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 推荐阅读
 */
public class GrowingSCActivity extends FragmentActivity implements View.OnClickListener, ResultListener {


    private RequestSender requestHelper;


    /*指示器*/
    private TabPageIndicator indicator;


    private ViewPager viewPagers;
    
    private ArrayList<SCTitileEntity> channelList = null;
    
    
	
	private void sendRequest(int code,String url,String message,int progressMode){
		// A new RequestSender is created for each request and given no parameter map; the only
		// input, the channel id, travels in the URL.
		this.requestHelper = new RequestSender();
		this.requestHelper.setListener(this);
    	this.requestHelper.sendRequest(code, null, url, this, message, progressMode);
    }
    
	@Override
	public final void onResult(int requestCode, String result) {
		if(result!=null) {
			switch (requestCode) {
			case 1:{ //显示分类目录
				try {
					channelList = JsonResponseParser.parseSCTitleList(result);
					// The indicator is shown and the pager gets an adapter only when at least one
					// channel came back.
					if(channelList.size()>0) {
						indicator.setVisibility(View.VISIBLE);
						GrowingChannelPagerAdapter pagerAdapter = new GrowingChannelPagerAdapter(getSupportFragmentManager(), channelList);
						viewPagers.setAdapter(pagerAdapter);
						indicator.setViewPager(viewPagers);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			case 2: {
				try {
					channelList = JsonResponseParser.parseSCTitleList(result);
					// Only the first channel's id is used: if the list starts with channel 7, the
					// follow-up URL ends in ?channelId=7, and its answer returns to this method as
					// request code 1.
					if(channelList != null && !channelList.isEmpty()) {
						int id = channelList.get(0).getChannel_id();
						this.sendRequest(1, ApiUrls.getChannelListUrl() + "?channelId=" + id, "正在获取分类目录", RequestSender.PROGRESS_GIF);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			}
		}
	}

    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageLeft: //后退
			this.finish();
			break;
		}
		
	}
    
      

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Requested before super.onCreate and setContentView, so the window has no title bar.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_growing_sc);
        
        View top = this.findViewById(R.id.top);
        ImageView imageViewLeft = (ImageView) top.findViewById(R.id.imageLeft);  //返回
        imageViewLeft.setOnClickListener(this);
        TextView textViewMiddle = (TextView) top.findViewById(R.id.middleTitle);
        textViewMiddle.setText("推荐阅读");
        
      

        indicator = (TabPageIndicator) this.findViewById(R.id.indicator);

        viewPagers = (ViewPager) findViewById(R.id.showViewPagers);

        // Starts the chain of two requests; request code 2 is the first to reach onResult.
        sendRequest(2,ApiUrls.getChannelListUrl(), "正在获取分类目录", RequestSender.PROGRESS_GIF);
    }
   

}
