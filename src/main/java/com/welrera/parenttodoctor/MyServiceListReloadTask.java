/*
 * When run, ends both the refresh and load-more states on the service list's scroll view.
 */
package com.welrera.parenttodoctor;

final class MyServiceListReloadTask implements Runnable
{
	MyServiceListReloadTask( MyServiceListActivity activity )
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
