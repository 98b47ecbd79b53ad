/*
 * Ends the finished-questions pull-to-refresh state and resets the scroll position; the fragment
 * posts it five seconds after each refresh gesture.
 */
package com.welrera.pd.eval;

class FinishedRefreshTask implements Runnable {

	final FinishedQuestionFragment holder;

	public FinishedRefreshTask(FinishedQuestionFragment fragment) {
		holder = fragment;
	}

	@Override
	public void run() {
		// PullScrollView设置更新完毕
		holder.scrollView.finishRefresh();
		holder.scrollView.resetPosition();
	}
}
