/*
 * Copies a tapped age into the fragment: position 4 shows "5岁" on the age button and stores
 * birthAge "5".
 */
package com.welrera.pd.eval;

import android.content.DialogInterface;

final class AgeSelectListener implements DialogInterface.OnClickListener {
	final MyEvalFragment fragment;

	AgeSelectListener(MyEvalFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public final void onClick(DialogInterface diaInterface, int pos) {
		fragment.ageButton.setText(fragment.ageOptions[pos]);
		fragment.birthAge = pos + 1 + "";
	}
}
