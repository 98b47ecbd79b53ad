/*
 * When run, ends only the pull-to-refresh state of the activity's scroll view and leaves load-more
 * untouched.
 */
package com.welrera.parenttodoctor;

final class MyNoticeFriendReloadTask implements Runnable
{
	MyNoticeFriendReloadTask( MyNoticeFriendActivity activity )
	{
		this.activity = activity;
	}
	
	final MyNoticeFriendActivity activity;
	
	@Override
	public final void run()
    {
	    activity.scrollView.finishRefresh();
    }
}
