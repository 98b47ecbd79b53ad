/*
 * When run, closes both the pull-to-refresh and load-more indicators of the service list's scroll
 * view.
 */
package com.welrera.parenttodoctor;

final class MyServiceListRefreshTask implements Runnable
{
	MyServiceListRefreshTask( MyServiceListActivity activity )
	{
		this.activity = activity;
	}
	
	final MyServiceListActivity activity;
	
	@Override
	public final void run()
    {
	    activity.scrollView.finishRefresh();
	    activity.scrollView.onLoadMoreComplete();
    }
}
