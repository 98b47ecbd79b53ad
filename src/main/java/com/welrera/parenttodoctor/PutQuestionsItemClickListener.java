/*
 * Handles taps on the question page's photo grid. Tapping the cell just past the last selected
 * photo opens the picture chooser for a result; tapping a photo opens a confirmation dialog
 * instead. The dialog's confirm button is a DeleteItemDialogListener bound to the tapped position,
 * and its cancel button a CancelDialogListener that leaves the photo in place.
 */
package com.welrera.parenttodoctor;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welrera.pd.Tools.PhotoPicker;

/**
 * 网格项点击事件监听器
 */
final class PutQuestionsItemClickListener implements AdapterView.OnItemClickListener {
	final PutQuestionsToActivity activity;

	PutQuestionsItemClickListener(final PutQuestionsToActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		if (position == PhotoPicker.selectedImages.size()) {
			final Intent selectPicPLIntent = new Intent(activity,
					SelectPicPLActivity.class);
			// The result comes back to the activity's onActivityResult tagged with request code 3.
			activity.startActivityForResult(selectPicPLIntent, 3);
		} else {
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					activity, AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("照片管理");
			builder.setMessage("确定删除这张照片吗");
			builder.setPositiveButton("确定", new DeleteItemDialogListener(this,
					position));
			builder.setNegativeButton("取消", new CancelDialogListener(this));
			builder.create().show();
		}
	}
}
