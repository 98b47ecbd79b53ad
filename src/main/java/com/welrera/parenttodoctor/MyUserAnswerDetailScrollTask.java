/*
 * When run, scrolls the activity's ScrollView to its bottom edge by calling fullScroll with
 * FOCUS_DOWN.
 */
package com.welrera.parenttodoctor;

import android.widget.ScrollView;

final class MyUserAnswerDetailScrollTask implements Runnable
{
	MyUserAnswerDetailScrollTask( MyUserAnswer_Detail_Activity activity ) 
	{
		this.activity = activity;
	}
	
	final MyUserAnswer_Detail_Activity activity;
	
	@Override
	public final void run()
    {
	    activity.scrollView.fullScroll( ScrollView.FOCUS_DOWN );
    }
}
