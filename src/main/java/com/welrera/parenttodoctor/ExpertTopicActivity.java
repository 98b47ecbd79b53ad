/*
 * Shows the expert topic screen as a title-less window with its layout and a title bar, and does
 * nothing else.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.welrera.pd.Tools.UiHelper;

public class ExpertTopicActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_experttopic);
		UiHelper.getInstance().initTitleBar(this, "专家话题");
	}

}
