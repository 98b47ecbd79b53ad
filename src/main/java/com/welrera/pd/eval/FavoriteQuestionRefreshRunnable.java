/*
 * Ends the scroll view's refresh state; FavoriteQuestionFragment posts it five seconds after each
 * refresh request.
 */
package com.welrera.pd.eval;

final class FavoriteQuestionRefreshRunnable implements Runnable {
    final FavoriteQuestionFragment fragment;

    FavoriteQuestionRefreshRunnable(FavoriteQuestionFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void run() {
	fragment.scrollView.finishRefresh();
    }
}
