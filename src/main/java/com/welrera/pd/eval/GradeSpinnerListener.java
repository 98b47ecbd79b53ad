/*
 * Records the grade picked in the spinner on the fragment and copies that grade's id and name onto
 * the fragment's student.
 */
package com.welrera.pd.eval;

import android.view.View;
import android.widget.AdapterView;

final class GradeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final MyEvalFragment fragment;

    GradeSpinnerListener(MyEvalFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
	    long id) {
	// position must index fragment.grades. The grade's id is stored through setNianJiId.
	fragment.selectedGrade = fragment.grades.get(position);
	fragment.student.setNianJiId((fragment.selectedGrade.getId()));
	fragment.student.setGrade_name((fragment.selectedGrade.getName()));

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
