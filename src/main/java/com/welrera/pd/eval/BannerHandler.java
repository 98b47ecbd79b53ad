/*
 * Turns each message from the scroll loop into a one-page step of the banner pager; the message
 * contents are ignored.
 */
package com.welrera.pd.eval;

import android.os.Handler;
import android.os.Message;

final class BannerHandler extends Handler {
	final HomeFragment home;
	
	BannerHandler(HomeFragment home){
		this.home=home;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		home.bannerPager.setCurrentItem(home.bannerPager.getCurrentItem()+1);
	}
}
