package com.welrera.pd.eval;

/**
 * Resets the article list's scroll view to its top.
 */
final class ArticleScrollTopRunnable implements Runnable {
	final ArticleListFragment fragment;

	ArticleScrollTopRunnable(ArticleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.scrollView.scrollTo(0, 0);
	}
}
