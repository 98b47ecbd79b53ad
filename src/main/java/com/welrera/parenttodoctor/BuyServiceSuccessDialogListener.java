/*
 * When a dialog button is pressed, opens the question page on top of the service purchase
 * activity.
 */
package com.welrera.parenttodoctor;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 对话框按钮监听器，跳转到提问页面
 */
final class BuyServiceSuccessDialogListener implements DialogInterface.OnClickListener {
	final BuyProfessorServiceActivity activity;

	BuyServiceSuccessDialogListener(
			final BuyProfessorServiceActivity activity) {
		this.activity = activity;
	}

	/**
	 * The button index is ignored, so any button this listener is set on opens the same page.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final Intent intent = new Intent(activity, PutQuestionsToActivity.class);
		// This method does not finish the purchase activity.
		activity.startActivity(intent);
	}

}
