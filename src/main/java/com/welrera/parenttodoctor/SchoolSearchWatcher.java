/*
 * Keeps the school input's text in the activity and starts a school search on every edit.
 */
package com.welrera.parenttodoctor;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

final class SchoolSearchWatcher implements TextWatcher {
	final FinishStudentSchoolActivity activity;

	SchoolSearchWatcher(FinishStudentSchoolActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable) {
		Log.i("arg1", String.valueOf(editable));
		this.activity.schoolOriginalText = editable.toString();
	}

	/**
	 * beforeTextChanged runs first and stores the old text. onTextChanged then searches with the
	 * new text, and afterTextChanged finally stores the resulting text in schoolOriginalText.
	 */
	public final void beforeTextChanged(CharSequence charSequence, int start,
			int before, int count) {
		Log.i("arg0", String.valueOf(charSequence));
		this.activity.schoolInputText = charSequence.toString();
	}

	public final void onTextChanged(CharSequence charSequence, int start,
			int before, int count) {
		String keyword = charSequence.toString();

		FinishStudentSchoolActivity.searchSchools(this.activity, keyword);
	}
}
