/*
 * When run, blanks the refresh view's last-updated label with a single space, then ends its
 * refresh and load-more states.
 */
package com.welrera.parenttodoctor;

final class MyUserAnswerDetailFinishRefreshTask implements Runnable
{
	MyUserAnswerDetailFinishRefreshTask( MyUserAnswer_Detail_FinishActivity activity )
	{
		this.activity = activity;
	}
	
	final MyUserAnswer_Detail_FinishActivity activity;
	
	@Override
	public final void run()
	{
		activity.refreshView.setLastUpdatedLabel( " " );
		activity.refreshView.finishRefresh();
		activity.refreshView.onLoadMoreComplete();
	}
}
