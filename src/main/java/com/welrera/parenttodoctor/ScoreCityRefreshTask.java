/*
 * Ends both the load-more and refresh states of the product scroll view, so one task fits either
 * gesture.
 */
package com.welrera.parenttodoctor;

/**
 * 结束滚动视图加载与刷新状态的任务
 */
final class ScoreCityRefreshTask implements Runnable {
	final ScoreCityActivity activity;

	ScoreCityRefreshTask(final ScoreCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.scrollView.onLoadMoreComplete();
		activity.scrollView.finishRefresh();
	}
}
