/*
 * Closes the address edit dialog without copying its text anywhere, so whatever was typed is
 * dropped.
 */
package com.welrera.parenttodoctor;

import android.view.View;

import com.welrera.pd.MyView.PopupDialog;

/**
 * 地址编辑对话框关闭按钮事件监听器
 */
final class AddressDialogDismissListener implements View.OnClickListener {
	final ScoreCityAddAdressActivity activity;
	private final PopupDialog dialog;

	AddressDialogDismissListener(final ScoreCityAddAdressActivity activity,
			final PopupDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		// Dismissing is the only effect; unlike the confirm listener, no text view of the activity
		// is touched.
		dialog.dismiss();
	}
}
