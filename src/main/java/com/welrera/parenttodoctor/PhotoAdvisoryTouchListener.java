/*
 * Forwards each touch on the attached view to the activity's pager and returns the pager's answer,
 * so the pager decides whether the touch is consumed.
 */
package com.welrera.parenttodoctor;

import android.view.MotionEvent;
import android.view.View;

final class PhotoAdvisoryTouchListener implements View.OnTouchListener
{
	PhotoAdvisoryTouchListener( PhotoAdvisoryQuestionsToActivity activity )
	{
		this.activity = activity;
	}
	
	final PhotoAdvisoryQuestionsToActivity activity;

	@Override
	public final boolean onTouch( View v , MotionEvent event )
	{
		return activity.pager.dispatchTouchEvent( event );
	}
}
