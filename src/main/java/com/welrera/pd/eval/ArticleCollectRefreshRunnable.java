/*
 * Ends both the load-more and refresh states of the fragment's scroll view; ArticleCollectFragment
 * posts it five seconds after each reply.
 */
package com.welrera.pd.eval;

final class ArticleCollectRefreshRunnable implements Runnable {
    final ArticleCollectFragment fragment;

    ArticleCollectRefreshRunnable(ArticleCollectFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void run() {
	fragment.scrollView.onLoadMoreComplete();
	fragment.scrollView.finishRefresh();
    }
}
