/*
 * Applies a grade picked from a dialog list. The position indexes activity.grades, so the dialog
 * items must follow that list's order. The id and name are copied into the activity, the student
 * record and the grade label.
 */
package com.welrera.parenttodoctor;

import android.content.DialogInterface;

final class GradeSelectListener implements DialogInterface.OnClickListener {

	final FinishStudentSchoolActivity activity;

	GradeSelectListener(FinishStudentSchoolActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int position) {
		this.activity.nianJiId = this.activity.grades
				.get(position).getId();
		this.activity.gradeName = this.activity.grades
				.get(position).getName();

		this.activity.student.setNianJiId(this.activity.nianJiId);
		this.activity.student.setGrade_name(this.activity.gradeName);
		this.activity.gradeTextView
				.setText(this.activity.gradeName);
	}
}
