/*
 * Receives long presses on the question grid and returns false for every position, including the
 * add tile, so no long press is ever marked as consumed.
 */
package com.welrera.parenttodoctor;

import android.view.View;
import android.widget.AdapterView;

import com.welrera.pd.Tools.PhotoPicker;

/**
 * 网格项长按事件监听器
 */
final class PutQuestionsItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final PutQuestionsToActivity activity;

	PutQuestionsItemLongClickListener(final PutQuestionsToActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		// Both branches return false, so the add-tile check changes nothing.
		if (position == PhotoPicker.selectedImages.size()) {
			return false;
		}

		return false;
	}
}
