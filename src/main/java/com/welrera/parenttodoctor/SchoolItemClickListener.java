/*
 * Applies a school picked from the search results. It toggles the keyboard, stores the school in
 * the student record, marks the choice and opens the grade dialog.
 */
package com.welrera.parenttodoctor;

import android.view.View;
import android.widget.AdapterView;

import com.welrera.pd.Entity.SchoolEntity;

final class SchoolItemClickListener implements AdapterView.OnItemClickListener {
	final FinishStudentSchoolActivity activity;

	SchoolItemClickListener(FinishStudentSchoolActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		FinishStudentSchoolActivity.toggleSoftInput(this.activity);
		// With no search results, the click does nothing beyond toggling the keyboard.
		if ((this.activity.schools == null)
				|| (this.activity.schools.size() <= 0)) {
			return;
		}

		this.activity.school = ((SchoolEntity) this.activity.schools
				.get(position));
		// The name comes from the input field's text, not from the SchoolEntity. Only the id comes
		// from the entity, with 0 used when the entity is null.
		this.activity.schoolName = this.activity.schoolInput.getText()
				.toString();
		this.activity.schoolNo = (this.activity.school != null ? this.activity.school
				.getId() : 0);

		this.activity.student.setSchool_name(this.activity.schoolName);
		this.activity.student.setSchool_no(this.activity.schoolNo);
		FinishStudentSchoolActivity.markSchoolSelected(this.activity);

		this.activity.showGradeDialog();
	}
}
