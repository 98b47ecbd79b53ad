/*
 * Ends both the refresh and the load-more states of the circle detail scroll view. It touches
 * views, so it has to run on the UI thread.
 */
package com.welrera.parenttodoctor;

/**
 * 圈子详情页面刷新任务
 * @ClassName: CircleDetailRefreshRunnable
 * 
 */
final class CircleDetailRefreshRunnable implements Runnable {
	/** 宿主Activity */
	final CircleOfParentDetailActivity activity;

	/**
	 * 圈子详情页面刷新任务
	 * @param activity 宿主Activity
	 */
	CircleDetailRefreshRunnable(CircleOfParentDetailActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.scrollView.finishRefresh();
		this.activity.scrollView.onLoadMoreComplete();
	}

}
