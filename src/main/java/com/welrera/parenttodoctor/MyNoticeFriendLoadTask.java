/*
 * When run, ends only the load-more state of the activity's scroll view and leaves pull-to-refresh
 * untouched.
 */
package com.welrera.parenttodoctor;

final class MyNoticeFriendLoadTask implements Runnable
{
	MyNoticeFriendLoadTask( MyNoticeFriendActivity activity )
	{
		this.activity = activity;
	}
	
	final MyNoticeFriendActivity activity;
	
	@Override
	public final void run()
	{
		activity.scrollView.onLoadMoreComplete();
	}
}
