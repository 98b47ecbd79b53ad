/*
 * Shows the static contact layout under a title bar; nothing is loaded or handled.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.welrera.pd.Tools.UiHelper;

/**
 * 联系我们
 */
public class ContactUsActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contactus);
		UiHelper.getInstance().initTitleBar(this, "联系我们");
	}

}
