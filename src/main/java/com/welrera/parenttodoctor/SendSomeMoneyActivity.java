/*
 * Shows a static gift page under a title bar and offers an options menu whose settings item is
 * consumed without doing anything. The window feature is requested after super.onCreate but still
 * before setContentView.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.welrera.pd.Tools.UiHelper;

/**
 * 送心意页面
 *
 */
public class SendSomeMoneyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_send_some_money);
		UiHelper.getInstance().initTitleBar(this, "送心意");
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.send_some_money, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		
		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item counts as handled, but selecting it changes nothing.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
