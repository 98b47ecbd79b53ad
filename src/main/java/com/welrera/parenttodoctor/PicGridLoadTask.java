/*
 * On a background thread, steps the shared loaded counter up to the number of selected images,
 * posting a refresh message per step and one final refresh.
 */
package com.welrera.parenttodoctor;

import android.os.Message;

import com.welrera.pd.Tools.PhotoPicker;
import com.welrera.pd.Tools.SelectedImages;

/**
 * 图片加载通知任务，每加载一张图片就通知界面刷新
 * 
 * @see PicGridAdapter#reloadImages
 */
final class PicGridLoadTask implements Runnable {
	final PicGridAdapter adapter;

	PicGridLoadTask(final PicGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		// For example, a counter of 2 with 5 selected images posts three messages in the loop and
		// then the final one, leaving the counter at 5.
		while (SelectedImages.loadedCount != PhotoPicker.selectedImages.size()) {
			SelectedImages.loadedCount += 1;
			Message msg = new Message();
			msg.what = 1;
			adapter.uiHandler.sendMessage(msg);
		}
		Message msg = new Message();
		msg.what = 1;
		adapter.uiHandler.sendMessage(msg);
	}
}
