/*
 * Takes the camera bitmap from a result intent's data extra and saves it to a file. When a bitmap
 * is present, puts the saved path into the launch intent as picUrl, sets RESULT_OK with it and
 * finishes the activity.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

final class SelectPicResultTask implements Runnable {
	final SelectPicActivity activity;
	private final Intent data;

	SelectPicResultTask(final SelectPicActivity activity, final Intent data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public final void run() {
		// Any exception, including one from a missing extras bundle, is printed and swallowed, so
		// the activity stays open and this method sets no result.
		try {
			final Bundle extras = data.getExtras();
			final Bitmap camerabitmap = (Bitmap) extras
					.getParcelable("data");
			// 保存图片并取得其路径
			activity.picPath = SelectPicActivity.saveBitmap2file(camerabitmap);
			try {
				System.out.println("picpath:" + activity.picPath);
				// Without a bitmap, this method neither sets a result nor finishes the activity.
				if (camerabitmap != null) {
					activity.launchIntent.putExtra("picUrl", activity.picPath);
					activity.setResult(Activity.RESULT_OK, activity.launchIntent);
					activity.finish();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
