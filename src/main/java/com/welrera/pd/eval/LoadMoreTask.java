/*
 * Ends the unfinished-questions pull state and resets the scroll position; it is posted five
 * seconds after each load-more gesture.
 */
package com.welrera.pd.eval;

class LoadMoreTask implements Runnable {

	final UnfinishedQuestionFragment holder;

	public LoadMoreTask(UnfinishedQuestionFragment fragment) {
		holder = fragment;
	}

	@Override
	public void run() {
		// PullScrollView设置更新完毕
		holder.scrollView.finishRefresh();
		holder.scrollView.resetPosition();
	}
}
