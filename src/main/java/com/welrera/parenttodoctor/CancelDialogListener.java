/*
 * Serves as the cancel button of the delete-photo dialog; the click itself does nothing, and the
 * photo stays selected while the dialog closes.
 */
package com.welrera.parenttodoctor;

import android.content.DialogInterface;

/**
 * 取消删除条目对话框点击事件监听器
 * 
 * @see PutQuestionsItemClickListener#onItemClick
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
	final PutQuestionsItemClickListener parentListener;

	CancelDialogListener(final PutQuestionsItemClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// 取消动作
	}
}
