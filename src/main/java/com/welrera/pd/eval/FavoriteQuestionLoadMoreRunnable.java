/*
 * Ends the scroll view's load-more state; FavoriteQuestionFragment posts it five seconds after
 * each load-more request.
 */
package com.welrera.pd.eval;

final class FavoriteQuestionLoadMoreRunnable implements Runnable {
    final FavoriteQuestionFragment fragment;

    FavoriteQuestionLoadMoreRunnable(FavoriteQuestionFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void run() {
	fragment.scrollView.onLoadMoreComplete();
    }
}
