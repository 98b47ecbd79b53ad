/*
 * Stops both the refresh and the load-more states of the expert comments scroll view. It touches
 * views, so it belongs on the UI thread.
 */
package com.welrera.parenttodoctor;

/**
 * 专家点评刷新的Runnable
 * @ClassName: ExpertCommentsRefreshRunnable
 * 
 */
final class ExpertCommentsRefreshRunnable implements Runnable {

	final ExpertCommentsListActivity activity;

	/**
	 * 构造专家点评刷新的Runnable
	 * @param activity 宿主Activity
	 */
	ExpertCommentsRefreshRunnable(
			ExpertCommentsListActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.scrollView.finishRefresh();
		this.activity.scrollView.onLoadMoreComplete();
	}
}
