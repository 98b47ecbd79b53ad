/*
 * Closes the activity that hosts the login fragment when the title bar's left image is tapped.
 */
package com.welrera.pd.eval;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final LoginFragment loginFragment;

	FinishClickListener(LoginFragment loginFragment) {
		this.loginFragment = loginFragment;
	}

	@Override
	public void onClick(View v) {
		loginFragment.getActivity().finish();
	}
	
}
