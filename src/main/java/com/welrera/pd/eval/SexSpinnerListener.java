/*
 * Records the picked entry of fragment.sexes as the fragment's gender. Unlike the grade and class
 * spinners, it does not change the student.
 */
package com.welrera.pd.eval;

import android.view.View;
import android.widget.AdapterView;

final class SexSpinnerListener implements AdapterView.OnItemSelectedListener {
    final MyEvalFragment fragment;

    SexSpinnerListener(MyEvalFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
	    long id) {
	fragment.gender = fragment.sexes.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
