/*
 * Closes the finished-questions pull indicator and resets its scroll position; the fragment posts
 * it five seconds after each load-more gesture.
 */
package com.welrera.pd.eval;

class FinishedLoadMoreTask implements Runnable {

	final FinishedQuestionFragment holder;

	public FinishedLoadMoreTask(FinishedQuestionFragment fragment) {
		holder = fragment;
	}

	@Override
	public void run() {
		// PullScrollView设置更新完毕
		holder.scrollView.finishRefresh();
		holder.scrollView.resetPosition();
	}
}
