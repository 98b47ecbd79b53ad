/*
 * Records the class picked in the spinner on the fragment and copies that class's id and classroom
 * onto the fragment's student.
 */
package com.welrera.pd.eval;

import android.view.View;
import android.widget.AdapterView;

final class ClassSpinnerListener implements AdapterView.OnItemSelectedListener {
    final MyEvalFragment fragment;

    ClassSpinnerListener(MyEvalFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
	    long id) {
	// position must index fragment.classes. The class entry's id is stored through setGradeId.
	fragment.selectedClass = fragment.classes.get(position);
	fragment.student.setGradeId((fragment.selectedClass.getId()));
	fragment.student.setClassroom((fragment.selectedClass.getClassroom()));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
