/*
 * Deletes the photo at one grid position from both the shared selection and the activity's path
 * list, then has the grid redraw.
 */
package com.welrera.parenttodoctor;

import android.content.DialogInterface;

import com.welrera.pd.Tools.PhotoPicker;

/**
 * 确认删除条目对话框点击事件监听器
 * 
 * @see PutQuestionsItemClickListener#onItemClick
 */
final class DeleteItemDialogListener implements
		DialogInterface.OnClickListener {
	final PutQuestionsItemClickListener parentListener;
	/**
	 * Fixed when the dialog is built; both collections are indexed by this same position, so they
	 * must stay aligned entry for entry.
	 */
	private final int position;

	DeleteItemDialogListener(
			final PutQuestionsItemClickListener parentListener,
			final int position) {
		this.parentListener = parentListener;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 移除选择
		PhotoPicker.selectedImages.remove(position);
		parentListener.activity.picPaths.remove(position);
		// 刷新数据
		parentListener.activity.adapter.notifyDataSetChanged();
	}
}
