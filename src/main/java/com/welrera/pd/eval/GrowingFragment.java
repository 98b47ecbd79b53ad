/*
 * Shows the recommended-reading screen: a title bar, a button that opens
 * SendCircleOfParentActivity, and a tab strip bound to a pager of channel pages. onCreateView
 * fires request 2 for the channel list; onResult takes the first channel's id from that reply and
 * fires request 1 with it, and request 1's reply becomes the pager's adapter. Both replies are
 * parsed as the same channel list, and a null, unparsable or empty reply stops the chain.
 */
package com.welrera.pd.eval;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.welrera.parenttodoctor.GrowingChannelPagerAdapter;
import com.welrera.parenttodoctor.R;
import com.welrera.parenttodoctor.SendCircleOfParentActivity;
import com.welrera.pd.Entity.SCTitileEntity;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 成长 tab: the recommended reading of GrowingSCActivity, one article list per channel tab.
 */
public final class GrowingFragment extends Fragment implements ResultListener {
	private TabPageIndicator indicator;
	private ViewPager viewPagers;

	public static GrowingFragment newInstance() {
		return new GrowingFragment();
	}

	private void sendRequest(int code, String url, String message, int progressMode) {
		// A new sender is made for each request, and each one reports back to this fragment's
		// onResult with the code passed in.
		RequestSender requestSender = new RequestSender();
		requestSender.setListener(this);
		requestSender.sendRequest(code, null, url, getActivity(), message, progressMode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_growing_sc, container, false);
		View top = v.findViewById(R.id.top);
		top.findViewById(R.id.imageLeft).setVisibility(View.GONE);
		((TextView) top.findViewById(R.id.middleTitle)).setText("推荐阅读");
		View sendCircle = v.findViewById(R.id.sendCircleText);
		sendCircle.setVisibility(View.VISIBLE);
		sendCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), SendCircleOfParentActivity.class));
			}
		});
		indicator = (TabPageIndicator) v.findViewById(R.id.indicator);
		viewPagers = (ViewPager) v.findViewById(R.id.showViewPagers);
		sendRequest(2, ApiUrls.getChannelListUrl(), "正在获取分类目录", RequestSender.PROGRESS_GIF);
		return v;
	}

	/**
	 * Code 2 is the channel list, whose first id asks again for the list shown (code 1), as in
	 * GrowingSCActivity. A failed or empty list leaves the tabs hidden.
	 */
	@Override
	public void onResult(int requestCode, String result) {
		// The reply can arrive after the fragment is detached, and getChildFragmentManager and
		// getActivity below need it attached.
		if (result == null || !isAdded()) {
			return;
		}
		try {
			ArrayList<SCTitileEntity> channelList = JsonResponseParser.parseSCTitleList(result);
			if (channelList == null || channelList.size() == 0) {
				return;
			}
			// Any other request code is ignored.
			switch (requestCode) {
			case 1:
				indicator.setVisibility(View.VISIBLE);
				// The child fragment manager is used because the channel pages live inside this
				// fragment.
				viewPagers.setAdapter(new GrowingChannelPagerAdapter(getChildFragmentManager(), channelList));
				// Bound after setAdapter, since the indicator reads its tabs from the pager's
				// adapter.
				indicator.setViewPager(viewPagers);
				break;
			case 2:
				int id = channelList.get(0).getChannel_id();
				// Example: a first channel with id 7 requests the channel list URL with
				// ?channelId=7 appended.
				sendRequest(1, ApiUrls.getChannelListUrl() + "?channelId=" + id, "正在获取分类目录", RequestSender.PROGRESS_GIF);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
