/*
 * Scrolls the content page's scroll view back to the top when run, depending on mode.
 */
package com.welrera.parenttodoctor;

/**
 * 除模式3外将滚动视图滚回顶部的任务
 */
final class QustionlibScrollTask implements Runnable {
	final QustionlibContentActivity activity;
	private final int mode;

	QustionlibScrollTask(final QustionlibContentActivity activity,
			final  int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void run() {
		// Only REQUEST_LOAD_MORE_ANSWERLIST keeps the current position; every other value,
		// including unknown ones, jumps to the origin.
		switch (mode) {
		case QustionlibContentActivity.REQUEST_LOAD_MORE_ANSWERLIST:
			// 该模式下不滚动
			break;
		default:
			activity.scrollView.scrollTo(0, 0);
			break;
		}
	}
}
