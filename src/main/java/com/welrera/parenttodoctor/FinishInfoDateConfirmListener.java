/*
 * Confirms the date popup. The picker's selected date is rewritten as yyyy-MM-dd into the end-time
 * field, then the popup is closed if it exists and is showing.
 */
package com.welrera.parenttodoctor;

import android.view.View;

import com.welrera.pd.Tools.DateUtil;

final class FinishInfoDateConfirmListener implements View.OnClickListener {
	final YufwFinishInfoActivity activity;

	FinishInfoDateConfirmListener(YufwFinishInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.endTimeTextView.setText(DateUtil.reformatDate(
				activity.datePickerView.getSelectedDate(), "yyyy-MM-dd"));
		if ((activity.datePopup != null) && (activity.datePopup.isShowing()))
			activity.datePopup.dismiss();
	}
}
