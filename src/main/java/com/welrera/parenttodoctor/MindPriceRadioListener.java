/*
 * Turns the checked price button into the amount stored on the sending activity.
 */
package com.welrera.parenttodoctor;

import android.widget.RadioGroup;

/**
 * 价格选择监听器
 */
final class MindPriceRadioListener implements RadioGroup.OnCheckedChangeListener {
	final SendMindActivity activity;

	MindPriceRadioListener(final SendMindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
		// The id is compared with each of four buttons, giving 1, 5, 10 or 20; an id that matches
		// none leaves the previous amount unchanged.
		if (checkedId == activity.oneYuanRadioButton.getId()) {
			activity.account = 1.0;
		}
		if (checkedId == activity.fiveYuanRadioButton.getId()) {
			activity.account = 5.0;
		}
		if (checkedId == activity.tenYuanRadioButton.getId()) {
			activity.account = 10.0;
		}
		if (checkedId == activity.twentyYuanRadioButton.getId()) {
			activity.account = 20.0;
		}
	}
}
