/*
 * Keeps the four indicator dots in step with the looping banner by mapping the pager's large
 * position onto a banner index.
 */
package com.welrera.pd.eval;

import android.support.v4.view.ViewPager;

import com.welrera.parenttodoctor.R;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final HomeFragment home;
	
	PageChangeListener(HomeFragment home){
		this.home=home;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
	public void onPageSelected(int position) {
		// The old dot is darkened before the new one is whitened, so when both indices are equal
		// the dot ends up white.
		home.pointViews.get(home.bannerIndex).setImageResource(R.drawable.blacpoint);
		// For example position 1073741821 gives 1073741821 % 4 = 1, so the second dot lights up.
		home.pointViews.get(position%home.bannerViews.size()).setImageResource(R.drawable.whitepoint);
		home.bannerIndex=position%home.bannerViews.size();	
	}


}
