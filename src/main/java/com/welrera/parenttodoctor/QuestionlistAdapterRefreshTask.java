/*
 * Calls finishRefresh on the question list's scroll view when run, packaged as a Runnable for
 * later posting.
 */
package com.welrera.parenttodoctor;

/**
 * 结束滚动视图刷新状态的任务
 */
final class QuestionlistAdapterRefreshTask implements Runnable {
	final QuestionlistActivity activity;

	QuestionlistAdapterRefreshTask(final QuestionlistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.scrollView.finishRefresh();
	}
}
