/*
 * Drives an endlessly scrolling image carousel: the page count is Integer.MAX_VALUE, and each
 * position is mapped onto the image list by modulo, so the same views cycle over and over.
 */
package com.welrera.pd.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 图片轮转适配器：继承PagerAdapter
 * 
 */
public final class ImagePagerAdapter extends PagerAdapter {

	// 声明所需变量：图片轮转
	private List<ImageView> pages;

	public ImagePagerAdapter(List<ImageView> pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// With 3 images, position 7 maps to index 7 % 3 = 1; the list must be non-empty, because
		// the modulo by size throws for zero.
		container.removeView(pages.get(position % pages.size()));
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position % pages.size()));
		// The returned key is the same view that was added, which is what isViewFromObject
		// compares against.
		return pages.get(position % pages.size());
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
