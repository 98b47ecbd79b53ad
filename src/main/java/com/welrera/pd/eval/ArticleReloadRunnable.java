package com.welrera.pd.eval;

/**
 * Timed fallback that ends only the refresh spinner of the article list.
 */
final class ArticleReloadRunnable implements Runnable {
	final ArticleListFragment fragment;

	ArticleReloadRunnable(ArticleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.scrollView.finishRefresh();
	}
}
