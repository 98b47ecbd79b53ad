/*
 * Closes both the pull-to-refresh and the load-more states of the circle detail scroll view, so
 * the same task fits the end of either kind of load.
 */
package com.welrera.parenttodoctor;

/**
 * 圈子详情重新加载Runnable
 * @ClassName: CircleDetailReloadRunnable
 * 
 */
final class CircleDetailReloadRunnable implements Runnable {
	/** 宿主Activity */
	final CircleOfParentDetailActivity activity;

	/**
	 * 圈子详情重新加载Runnable
	 * @param activity 宿主Activity
	 */
	CircleDetailReloadRunnable(CircleOfParentDetailActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.scrollView.finishRefresh();
		this.activity.scrollView.onLoadMoreComplete();
	}
}
