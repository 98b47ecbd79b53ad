/*
 * Copies the text typed in an edit dialog into the name, phone or address view of the address
 * activity, chosen by mode, and then always closes the dialog.
 */
package com.welrera.parenttodoctor;

import android.view.View;
import android.widget.EditText;

import com.welrera.pd.MyView.PopupDialog;

final class AddressDialogConfirmListener implements View.OnClickListener {
	final ScoreCityAddAdressActivity activity;
	private final EditText et;
	private final PopupDialog dialog;
	/**
	 * 1 selects the name view, 2 the phone view and 3 the address view; any other value changes no
	 * view, but the dialog still closes.
	 */
	private final int mode;

	AddressDialogConfirmListener(final ScoreCityAddAdressActivity activity,
			final int mode, final EditText et, final PopupDialog dialog) {
		this.activity = activity;
		this.mode = mode;
		this.et = et;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		// 设置名称
		if (mode == 1) {
			activity.nameTextView.setText(et.getText());
		}
		// 设置电话
		if (mode == 2) {
			activity.phoneTextView.setText(et.getText());
		}
		// 设置地址
		if (mode == 3) {
			activity.addressTextView.setText(et.getText());
		}
		dialog.dismiss();
	}
}
