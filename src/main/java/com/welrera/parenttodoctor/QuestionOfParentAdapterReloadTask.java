/*
 * Calls onLoadMoreComplete on the question list's scroll view, packaged as a Runnable to be posted
 * or run later.
 */
package com.welrera.parenttodoctor;

/**
 * 结束滚动视图加载状态的任务
 */
final class QuestionOfParentAdapterReloadTask implements Runnable {
	final QuestionOfParentActivity activity;

	QuestionOfParentAdapterReloadTask(final QuestionOfParentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.scrollView.onLoadMoreComplete();
	}
}
