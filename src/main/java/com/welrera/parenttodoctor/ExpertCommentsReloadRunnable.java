/*
 * Ends the pull-to-refresh and load-more states of the expert comment list together, so one task
 * fits the end of either kind of load.
 */
package com.welrera.parenttodoctor;

/**
 * 专家点评加载新数据的Runnable
 * @ClassName: ExpertCommentsReloadRunnable
 * 
 */
final class ExpertCommentsReloadRunnable implements Runnable {
	/** 宿主Activity */
	final ExpertCommentsListActivity activity;

	/**
	 * 构造专家点评加载新数据的Runnable
	 * @param activity 宿主Activity
	 */
	ExpertCommentsReloadRunnable(ExpertCommentsListActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.scrollView.finishRefresh();
		this.activity.scrollView.onLoadMoreComplete();
	}
}
