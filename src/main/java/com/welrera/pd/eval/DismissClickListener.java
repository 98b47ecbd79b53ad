/*
 * Closes the login fragment's popup when its close button is tapped; the fragment reference is
 * kept but this click only uses the popup.
 */
package com.welrera.pd.eval;

import android.view.View;
import android.widget.PopupWindow;

final class DismissClickListener implements View.OnClickListener {
	final LoginFragment loginFragment;
	private final PopupWindow popup;

	DismissClickListener(LoginFragment loginFragment, PopupWindow popup) {
		this.loginFragment = loginFragment;
		this.popup=popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();		
	}
	
}
