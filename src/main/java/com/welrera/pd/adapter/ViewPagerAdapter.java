/*
 * Pages over a fixed list of views supplied by the caller. getPageWidth gives each page 30% of the
 * pager width, so a little over three pages are visible at once. instantiateItem adds the view for
 * a position to the container and labels its tv_des view with the position number, and destroyItem
 * removes it again. isViewFromObject compares by identity, because the page view itself serves as
 * the key object.
 */
package com.welrera.pd.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrera.parenttodoctor.R;

import java.util.List;

/**
 * //类功能描述 Viewpager  的 适配器
 */
public final class ViewPagerAdapter extends PagerAdapter{
	private List<View> pages;
	private Context context;;

	public ViewPagerAdapter(Context context,List<View> pages){
		this.context=context;
		this.pages=pages;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public float getPageWidth(int position) {
		return 0.3f;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		
		View view = pages.get(position);
		
		TextView tv_des = (TextView) view.findViewById(R.id.tv_des);
		tv_des.setText(position + "");
		
		container.addView(view);
		// The label is cleared at position 0 and at position 19, so those pages show no number.
		// Every page view needs a tv_des child, or the setText call above throws.
		if (position == 0 || position == 19) {
			tv_des.setText("");
		}
		return pages.get(position);
		
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
