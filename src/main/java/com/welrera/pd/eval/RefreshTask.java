/*
 * Ends the unfinished-questions pull-to-refresh state and resets the scroll position; it is posted
 * five seconds after each refresh.
 */
package com.welrera.pd.eval;

class RefreshTask implements Runnable {

	final UnfinishedQuestionFragment holder;

	public RefreshTask(UnfinishedQuestionFragment fragment) {
		holder = fragment;
	}

	@Override
	public void run() {
		// PullScrollView设置更新完毕
		holder.scrollView.finishRefresh();
		holder.scrollView.resetPosition();
	}
}
