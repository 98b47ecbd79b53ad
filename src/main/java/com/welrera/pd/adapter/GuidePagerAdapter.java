/*
 * Pages through a fixed list of ready-made views in a ViewPager. Each page's view is added to the
 * container when it is instantiated and removed when it is destroyed, and the view itself serves
 * as the page key.
 */
package com.welrera.pd.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器
 * 
 * 
 */
public final class GuidePagerAdapter extends PagerAdapter {


	// 声明所需变量：ViewPager适配器
	private List<View> pages; 

	// 构造函数：ViewPager适配器
	public GuidePagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pages.get(position));
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero pages.
		return pages != null && pages.size() > 0 ? pages.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager recreate every page when notifyDataSetChanged is
		// called.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key.
		return view == object;
	}
}
