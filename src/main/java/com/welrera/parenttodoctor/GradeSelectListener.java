package com.welrera.parenttodoctor;

import android.content.DialogInterface;

import com.welrera.pd.Entity.GradeEntity;

final class GradeSelectListener implements DialogInterface.OnClickListener {

	final FinishStudentSchoolActivity activity;

	GradeSelectListener(FinishStudentSchoolActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int position) {
		this.activity.nianJiId = ((GradeEntity) this.activity.grades
				.get(position)).getId();
		this.activity.gradeName = ((GradeEntity) this.activity.grades
				.get(position)).getName();

		this.activity.student.setNianJiId(this.activity.nianJiId);
		this.activity.student.setGrade_name(this.activity.gradeName);
		this.activity.gradeTextView
				.setText(this.activity.gradeName);
	}
}
