/*
 * Shows a customer-service page whose call row opens the phone dialer; onClick treats every
 * registered view the same way, and only callLayout is registered.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.welrera.pd.Tools.UiHelper;

public class AskCustomerServiceActivity extends Activity implements View.OnClickListener {
	
	private LinearLayout callLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_askcustomerservice);
		UiHelper.getInstance().initTitleBar(this, "问问客服");
		callLayout = (LinearLayout)findViewById(R.id.callCellAsk);
		callLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// ACTION_DIAL only fills the dialer with the fixed number, and the user still places the
		// call, so no call permission is needed.
		Uri uri = Uri.parse("tel:" + "5550101234");  
		Intent it = new Intent(Intent.ACTION_DIAL, uri);  
		 startActivity(it);  
	}

}
