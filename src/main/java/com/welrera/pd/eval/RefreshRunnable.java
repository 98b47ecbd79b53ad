/*
 * Ends the scroll view's pull-to-refresh state; posted five seconds after a refresh starts.
 */
package com.welrera.pd.eval;

final class RefreshRunnable implements Runnable {
	final MyEvalFragment fragment;

	RefreshRunnable(MyEvalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.scrollView.finishRefresh();
	}
}
