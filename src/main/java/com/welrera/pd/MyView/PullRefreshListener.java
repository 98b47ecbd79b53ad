/*
 * Both callbacks are called from PullScrollView's onTouchEvent, on the touch-handling thread.
 */
package com.welrera.pd.MyView;

/**
 * PullScrollView 的下拉刷新、上拉加载回调
 */
public interface PullRefreshListener {

	void onRefresh();

	void onLoadMore();
}
