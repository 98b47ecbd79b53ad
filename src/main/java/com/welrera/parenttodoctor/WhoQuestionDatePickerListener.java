/*
 * Writes the picker's date into the birthday field when the dialog button is pressed.
 */
package com.welrera.parenttodoctor;

import android.content.DialogInterface;
import android.widget.DatePicker;

final class WhoQuestionDatePickerListener implements DialogInterface.OnClickListener {
	final WhoQuestionActivity activity;
	private final DatePicker datePicker;

	WhoQuestionDatePickerListener(WhoQuestionActivity activity,
			DatePicker datePicker) {
		this.activity = activity;
		this.datePicker = datePicker;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		int year = datePicker.getYear();
		int month = datePicker.getMonth();
		int dayOfMonth = datePicker.getDayOfMonth();
		// DatePicker months start at 0, hence the month + 1. Nothing is zero-padded, so month
		// index 0 and day 5 give year-1-5.
		StringBuilder dateBuilder = new StringBuilder();
		dateBuilder.append(year).append("-").append(month + 1).append("-")
				.append(dayOfMonth);
		activity.birthDayTextView.setText(dateBuilder.toString());
	}
}
