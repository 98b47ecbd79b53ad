/*
 * Calls onLoadMoreComplete on the content page's scroll view when run, packaged as a Runnable.
 */
package com.welrera.parenttodoctor;

/**
 * 结束滚动视图加载状态的任务
 */
final class QustionlibAdapterReloadTask implements Runnable {
	final QustionlibContentActivity activity;

	QustionlibAdapterReloadTask(final QustionlibContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.scrollView.onLoadMoreComplete();
	}
}
