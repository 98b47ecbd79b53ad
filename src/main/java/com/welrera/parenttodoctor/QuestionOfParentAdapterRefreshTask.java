/*
 * Calls finishRefresh on the question list's scroll view, packaged as a Runnable to be posted or
 * run later.
 */
package com.welrera.parenttodoctor;

/**
 * 结束滚动视图刷新状态的任务
 */
final class QuestionOfParentAdapterRefreshTask implements Runnable {
	final QuestionOfParentActivity activity;

	QuestionOfParentAdapterRefreshTask(final QuestionOfParentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.scrollView.finishRefresh();
	}
}
