/*
 * Forwards every touch on the view it is attached to into the activity's view pager.
 */
package com.welrera.parenttodoctor;

import android.view.MotionEvent;
import android.view.View;

/**
 * 将触摸事件转交给 ViewPager 的监听器
 */
final class PersonalInfoTouchListener implements View.OnTouchListener {
	final SetMyPersonalInfomation activity;

	PersonalInfoTouchListener(final SetMyPersonalInfomation activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		// The view counts the touch as consumed only when the pager reports it handled the event.
		return activity.viewPager.dispatchTouchEvent(event);
	}
}
