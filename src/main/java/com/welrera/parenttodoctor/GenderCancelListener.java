/*
 * Cancel handler for the gender dialog. Its body is empty, so it neither sends nor resets
 * sexIndex.
 */
package com.welrera.parenttodoctor;

import android.content.DialogInterface;

final class GenderCancelListener implements DialogInterface.OnClickListener {
	final It_is_me_Activity activity;

	GenderCancelListener(It_is_me_Activity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
