package com.welrera.pd.eval;

/**
 * Ends the finished list's load-more state after 5000 ms.
 */
class LoadMoreTask2 implements Runnable {

	final FinishedQuestionFragment holder;

	public LoadMoreTask2(FinishedQuestionFragment f) {
		holder = f;
	}

	@Override
	public void run() {
		// PullScrollView设置更新完毕
		holder.scrollView.finishRefresh();
		holder.scrollView.resetPosition();
	}
}
