/*
 * Records the index of the tapped gender item in sexIndex. Nothing is sent until
 * GenderConfirmListener reads it.
 */
package com.welrera.parenttodoctor;

import android.content.DialogInterface;

final class GenderSelectListener implements DialogInterface.OnClickListener {
	final It_is_me_Activity activity;

	GenderSelectListener(It_is_me_Activity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		this.activity.sexIndex = which;
	}
}
