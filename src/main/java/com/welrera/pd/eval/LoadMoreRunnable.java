/*
 * Ends the scroll view's load-more state; posted five seconds after a load-more request starts.
 */
package com.welrera.pd.eval;

final class LoadMoreRunnable implements Runnable {
	final MyEvalFragment fragment;

	LoadMoreRunnable(MyEvalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.scrollView.onLoadMoreComplete();
	}
}
