/*
 * Runnable that, when run, calls finishRefresh on the held activity's scrollView field, which must
 * already be set by then.
 */
package com.welrera.parenttodoctor;

/**
 * 结束滚动视图刷新状态的任务
 */
final class QustionlibAdapterRefreshTask implements Runnable {
	final QustionlibContentActivity activity;

	QustionlibAdapterRefreshTask(final QustionlibContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.scrollView.finishRefresh();
	}
}
