/*
 * When run, closes both the pull-to-refresh and load-more indicators on the bill activity's scroll
 * view.
 */
package com.welrera.parenttodoctor;

final class MyBillInfoActivityReloadTask implements Runnable
{
	MyBillInfoActivityReloadTask( MyBillInfoActivity activity )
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
