/*
 * Scrolls the fragment's scroll view back to its top-left corner, 0, 0.
 */
package com.welrera.pd.eval;

final class ScrollToTopRunnable implements Runnable {
    final MyEvalFragment fragment;

    ScrollToTopRunnable(MyEvalFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void run() {
	fragment.scrollView.scrollTo(0, 0);
    }
}
