/*
 * For message code 1, tells the owning activity's image adapter to redraw on this handler's
 * thread; every other code is passed on without action.
 */
package com.welrera.parenttodoctor;

import android.os.Handler;
import android.os.Message;

/**
 * UI处理器
 * 
 * @see PicGridAdapter#uiHandler
 */
final class PicGridHandler extends Handler {
	final PicGridAdapter adapter;

	PicGridHandler(final PicGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			adapter.owner.imageAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
