/*
 * When run, sets the refresh view's last-updated label to a single space and then ends both its
 * refresh and load-more states.
 */
package com.welrera.parenttodoctor;

final class MyUserAnswerDetailRefreshTask implements Runnable
{
	MyUserAnswerDetailRefreshTask( MyUserAnswer_Detail_Activity activity )
	{
		this.activity = activity;
	}
	
	final MyUserAnswer_Detail_Activity activity;
	
	@Override
	public final void run()
	{
		activity.refreshView.setLastUpdatedLabel( " " );
		activity.refreshView.finishRefresh();
		activity.refreshView.onLoadMoreComplete();
	}
}
