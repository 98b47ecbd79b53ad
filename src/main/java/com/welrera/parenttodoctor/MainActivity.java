/*
 * Launch screen that takes one of two paths, chosen by the "is_first" flag in the private "first"
 * preferences. On the first run it clears the flag at once, then shows a three-page guide
 * ViewPager. The pages reuse one item layout with different images, three dots track the page, and
 * page changes go to MainActivityPageListener. On later runs it shows the logo layout with
 * MainActivityClickListener and posts MainActivityRedirectTask for 2500 ms later. onPause clears
 * the handler once the activity is finishing.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welrera.pd.adapter.GuidePagerAdapter;

import java.util.ArrayList;

/**
 * 启动页
 * 
 */
public class MainActivity extends Activity {
	private ArrayList<View> pageViews;
	/**
	 * Package-visible, like hintText and currentDot, so same-package listener classes constructed
	 * with this activity can reach them.
	 */
	ArrayList<ImageView> dotViews;
	private ImageView page1Image, page2Image, page3Image;
	TextView hintText;
	private ViewPager guideViewPager;
	private ImageView dot1, dot2, dot3;// 小点
	ImageView currentDot;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		pageViews = new ArrayList<View>();
		dotViews = new ArrayList<ImageView>();
		SharedPreferences prefs = MainActivity.this.getSharedPreferences(
				"first", MODE_PRIVATE);
		// Defaults to true, so a fresh install or cleared app data takes the guide path.
		boolean isFirst = prefs.getBoolean("is_first", true);
		if (isFirst) {
			setContentView(R.layout.activity_main_first);
			SharedPreferences.Editor editor = MainActivity.this
					.getSharedPreferences("first", MODE_PRIVATE).edit();
			// The flag is committed before the guide is built, so the guide appears only once even
			// if the user leaves partway.
			editor.putBoolean("is_first", false);
			editor.commit();

			hintText = (TextView) findViewById(R.id.textView2);

			dot1 = (ImageView) findViewById(R.id.imageView1);
			dot2 = (ImageView) findViewById(R.id.imageView2);
			dot3 = (ImageView) findViewById(R.id.imageView3);
			dotViews.add(dot1);
			dotViews.add(dot2);
			dotViews.add(dot3);
			LayoutInflater inflater = getLayoutInflater();
			inflater = LayoutInflater.from(MainActivity.this);
			View view1 = inflater.inflate(R.layout.item_for_view_pager, null);
			View view2 = inflater.inflate(R.layout.item_for_view_pager, null);
			View view3 = inflater.inflate(R.layout.item_for_view_pager, null);

			page1Image = (ImageView) view1.findViewById(R.id.item_view);
			page2Image = (ImageView) view2.findViewById(R.id.item_view);
			page3Image = (ImageView) view3.findViewById(R.id.item_view);

			page1Image.setImageResource(R.drawable.view1);
			page2Image.setImageResource(R.drawable.view2);
			page3Image.setImageResource(R.drawable.view3);

			pageViews.add(view1);
			pageViews.add(view2);
			pageViews.add(view3);

			guideViewPager = (ViewPager) findViewById(R.id.showViewPagers);
			GuidePagerAdapter adapter = new GuidePagerAdapter(pageViews);
			guideViewPager.setAdapter(adapter);
			guideViewPager.setCurrentItem(0); // 默认为0，第一个
			// currentDot tracks the highlighted dot. Only dot1 is switched to green_ball here; the
			// other two keep their layout image.
			currentDot = dot1;// 把第一个初始化为高亮，默认第一个高亮
			currentDot.setImageResource(R.drawable.green_ball);
			guideViewPager.setOnPageChangeListener(new MainActivityPageListener(this));
		} else {
			setContentView(R.layout.activity_main);
			RelativeLayout logoLayout = (RelativeLayout) findViewById(R.id.container);
			logoLayout.setOnClickListener(new MainActivityClickListener(this));
			// The task is posted on the handler field rather than on a view, so onPause can cancel
			// it with a single call.
			handler.postDelayed(new MainActivityRedirectTask(this), 2500);

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// JPush's onResume/onPause pair follows this activity's lifecycle and is called after the
		// matching super call.
		JPushInterface.onPause(this);
		// 点击跳转后取消尚未执行的延时跳转，避免下一页被打开两次
		if (isFinishing()) {
			// A null token removes every pending callback and message on this handler.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
}
