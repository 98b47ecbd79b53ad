// Stand-in for ViewPagerIndicator's TabPageIndicator (not the real library, which is served only as
// an apklib): one tab per page title of the pager's adapter; a tap selects the page; the selected
// tab follows the pager and is shown in another colour.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView {
	private static final int COLOR_SELECTED = 0xFF2E9E5B;
	private static final int COLOR_NORMAL = 0xFF666666;

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private int selectedIndex = -1;

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			select(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Builds the tabs from the pager's adapter (again on each call) and follows the pager. */
	public void setViewPager(ViewPager pager) {
		// The library's TabPageIndicator returns at once for the pager it already follows,
		// replaces the pager's one page-change listener, and throws IllegalStateException when the
		// pager has no adapter; this stub rebuilds the tabs on every call, adds its listener
		// beside any others, and shows no tabs when there is no adapter.
		if (viewPager != pager) {
			if (viewPager != null) {
				viewPager.removeOnPageChangeListener(pageListener);
			}
			viewPager = pager;
			if (pager != null) {
				pager.addOnPageChangeListener(pageListener);
			}
		}
		tabLayout.removeAllViews();
		selectedIndex = -1;
		PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
		if (adapter == null) {
			return;
		}
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title != null ? title : "");
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setTextColor(COLOR_NORMAL);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
					select(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		select(pager.getCurrentItem());
	}

	private void select(int index) {
		if (index == selectedIndex || index < 0 || index >= tabLayout.getChildCount()) {
			return;
		}
		selectedIndex = index;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			boolean selected = i == index;
			tab.setSelected(selected);
			tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
		}
		final View tab = tabLayout.getChildAt(index);
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		});
	}
}
