/*
 * Shows a static about page; the window title bar is removed before setContentView, as
 * requestWindowFeature requires, and UiHelper fills in the layout's own title bar.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.welrera.pd.Tools.UiHelper;

public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_aboutus);
		UiHelper.getInstance().initTitleBar(this, "关于我们");	
	}

}
