/*
 * Calls onLoadMoreComplete on the question list's scroll view when run, packaged as a Runnable for
 * later posting.
 */
package com.welrera.parenttodoctor;

/**
 * 结束滚动视图加载状态的任务
 */
final class QuestionlistAdapterReloadTask implements Runnable {
	final QuestionlistActivity activity;

	QuestionlistAdapterReloadTask(final QuestionlistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.scrollView.onLoadMoreComplete();
	}
}
