/*
 * Copies the label of the newly checked gender button into the activity's gender text view.
 */
package com.welrera.parenttodoctor;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 单选组选择监听器，显示所选按钮的文字
 */
final class RegisterRadioCheckListener implements
		RadioGroup.OnCheckedChangeListener {
	final RegisterActivity activity;

	RegisterRadioCheckListener(final RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final RadioGroup group,
			final int checkedId) {
		// checkedId is -1 when the group's selection is cleared; findViewById then returns null
		// and getText throws NullPointerException.
		final RadioButton rb = (RadioButton) activity
				.findViewById(checkedId);
		activity.genderTextView.setText(rb.getText());
	}
}
