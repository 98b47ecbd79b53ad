package com.welrera.pd.eval;

/**
 * Timed fallback that ends only the load-more spinner of the article list.
 */
final class ArticleStopRunnable implements Runnable {
	final ArticleListFragment fragment;

	ArticleStopRunnable(ArticleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.scrollView.onLoadMoreComplete();
	}
}
