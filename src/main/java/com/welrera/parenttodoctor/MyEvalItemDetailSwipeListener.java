/*
 * Turns horizontal swipes over the detail WebView into calls to the page's next() and prev()
 * JavaScript functions.
 */
package com.welrera.parenttodoctor;

import android.view.MotionEvent;
import android.view.View;

final class MyEvalItemDetailSwipeListener implements View.OnTouchListener
{
	MyEvalItemDetailSwipeListener( MyEvalItemDetailActivity activity )
	{
		this.activity = activity;
	}

	final MyEvalItemDetailActivity activity;
	
	@Override
	public final boolean onTouch( View v , MotionEvent event )
	{
		if ( event.getAction() == MotionEvent.ACTION_DOWN )
		{
			activity.pressX = event.getX();
			activity.pressY = event.getY();
		}
		else if ( event.getAction() == MotionEvent.ACTION_UP )
		{
			activity.moveX = event.getX();
			activity.moveY = event.getY();

			// Only the x distance counts. Pressing at x=400 and releasing at x=200 gives -200,
			// past -150, so next() runs; moves of 150 or less do nothing.
			if ( activity.moveX - activity.pressX < -150.0f )
			{
				System.out.println( "jiazaileft" );
				activity.webView.loadUrl( "javascript:next()" );
			}
			else if ( activity.moveX - activity.pressX > 150.0f )
			{
				System.out.println( "jiazairight" );
				activity.webView.loadUrl( "javascript:prev()" );
			}
		}
		// Returning false leaves the event to the view itself, so normal WebView touch handling
		// still runs.
		return false;
	}
}
