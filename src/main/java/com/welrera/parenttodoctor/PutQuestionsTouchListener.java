/*
 * Forwards each touch on the attached view to the activity's viewpager and returns the viewpager's
 * answer as its own.
 */
package com.welrera.parenttodoctor;

import android.view.MotionEvent;
import android.view.View;

final class PutQuestionsTouchListener implements View.OnTouchListener
{
	PutQuestionsTouchListener( PutQuestionsToActivity activity )
	{
		this.activity = activity;
	}

	final PutQuestionsToActivity activity;

	@Override
	public final boolean onTouch( View v , MotionEvent event )
	{
		return activity.viewpager.dispatchTouchEvent( event );
	}
}
