/*
 * Applies a class picked from a dialog list. The position indexes activity.classes, so the dialog
 * items must follow that list's order. The id and name are copied into the activity's fields, the
 * student record and the class label.
 */
package com.welrera.parenttodoctor;

import android.content.DialogInterface;

final class ClassSelectListener implements DialogInterface.OnClickListener {

	final FinishStudentSchoolActivity activity;

	ClassSelectListener(FinishStudentSchoolActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int position) {
		this.activity.classId = this.activity.classes
				.get(position).getId();
		this.activity.className = this.activity.classes
				.get(position).getClassroom();

		this.activity.student.setGradeId(this.activity.classId);
		this.activity.student.setClassroom(this.activity.className);
		this.activity.classTextView
				.setText(this.activity.className);
	}
}
