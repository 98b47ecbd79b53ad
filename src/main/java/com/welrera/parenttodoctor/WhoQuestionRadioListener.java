/*
 * Copies the label of the newly checked radio button into the gender field. The button is looked
 * up by id through the activity, so it must belong to that activity's layout.
 */
package com.welrera.parenttodoctor;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class WhoQuestionRadioListener implements
		RadioGroup.OnCheckedChangeListener {
	final WhoQuestionActivity activity;

	WhoQuestionRadioListener(WhoQuestionActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(RadioGroup radioGroup, int checkRadioId) {
		RadioButton checkRadioBtn = (RadioButton) this.activity.findViewById(
				checkRadioId);
		CharSequence checkText = checkRadioBtn.getText();
		
		activity.genderTextView.setText(checkText);
	}
}
