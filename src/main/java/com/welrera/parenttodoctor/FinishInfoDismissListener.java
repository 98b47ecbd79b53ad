/*
 * Closes the date popup without changing any field. The null and isShowing checks make extra
 * clicks harmless.
 */
package com.welrera.parenttodoctor;

import android.view.View;

final class FinishInfoDismissListener implements View.OnClickListener {
	final YufwFinishInfoActivity activity;

	FinishInfoDismissListener(YufwFinishInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if ((activity.datePopup != null) && (activity.datePopup.isShowing()))
			activity.datePopup.dismiss();
	}
}
