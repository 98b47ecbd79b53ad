/*
 * Does nothing on click, so the age dialog's negative button only closes the dialog.
 */
package com.welrera.pd.eval;

import android.content.DialogInterface;

final class CancelListener  implements DialogInterface.OnClickListener{
	final MyEvalFragment fragment;

	CancelListener(MyEvalFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public final void onClick(DialogInterface diaInterface, int pos) {

	}
}
