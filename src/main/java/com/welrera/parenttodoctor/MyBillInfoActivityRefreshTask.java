/*
 * When run, ends both the pull-to-refresh and load-more states of the bill activity's scroll view.
 */
package com.welrera.parenttodoctor;

final class MyBillInfoActivityRefreshTask implements Runnable
{
	MyBillInfoActivityRefreshTask( MyBillInfoActivity activity )
	{
		this.activity = activity;
	}
	
	final MyBillInfoActivity activity;
	
	@Override
	public final void run()
	{
		activity.scrollView.finishRefresh();
		activity.scrollView.onLoadMoreComplete();
	}
}
