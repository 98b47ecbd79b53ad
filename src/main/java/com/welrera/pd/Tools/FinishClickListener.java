/*
 * Click handler that closes the given activity; the UiHelper reference is stored but onClick does
 * not read it.
 */
package com.welrera.pd.Tools;

import android.app.Activity;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final UiHelper	outer;
	private final Activity	activity;

	FinishClickListener(UiHelper uiHelper, Activity activity) {
		super();
		this.outer = uiHelper;
		this.activity = activity;

	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
