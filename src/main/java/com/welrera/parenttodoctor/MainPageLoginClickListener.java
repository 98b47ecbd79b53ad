/*
 * Opens the login screen from the main pager's hint with a left-push slide animation, then
 * finishes the main activity. It reaches that activity through the page listener that created it.
 */
package com.welrera.parenttodoctor;

import android.content.Intent;
import android.view.View;

final class MainPageLoginClickListener implements View.OnClickListener
{
	MainPageLoginClickListener( MainActivityPageListener pageListener )
	{
		this.pageListener = pageListener;
	}
	
	final MainActivityPageListener pageListener;
	
	@Override
	public final void onClick( View v )
	{
		Intent intent = new Intent( pageListener.activity , LoginActivity.class );
		pageListener.activity.startActivity( intent );
		pageListener.activity.overridePendingTransition( R.anim.push_left_in, R.anim.push_left_out );

		pageListener.activity.finish();
	}
}
