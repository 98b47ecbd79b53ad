/*
 * Click handler that reports RESULT_OK with the stored intent to the activity's caller and then
 * closes the activity.
 */
package com.welrera.pd.Tools;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ResultClickListener implements View.OnClickListener {

	final UiHelper	outer;
	private final Activity	activity;
	private final Intent	intent;

	ResultClickListener(UiHelper outer, Activity activity, Intent intent) {
		super();
		this.outer = outer;
		this.activity = activity;
		this.intent = intent;

	}

	@Override
	public final void onClick(View v) {
		// The result is set before finish so that it is delivered when the activity ends.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
