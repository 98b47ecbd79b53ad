/*
 * Handles a tap on a school in the result list: it calls the fragment's toggleSoftInput helper,
 * then records the tapped school on the fragment's student.
 */
package com.welrera.pd.eval;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class SchoolItemClickListener implements
	AdapterView.OnItemClickListener {
    final MyEvalFragment fragment;

    SchoolItemClickListener(MyEvalFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
	    int position, long id) {
	Log.i("tag",
		position + "，" + fragment.schools);

	MyEvalFragment.toggleSoftInput(fragment);

	// With a null or empty school list, the tap does nothing more; otherwise position must index
	// that list.
	if (fragment.schools != null && fragment.schools.size() > 0) {
	    fragment.selectedSchool = fragment.schools.get(position);

	    // The stored name is the text field's current text, not a name read from the tapped entry.
	    // A null entry gives school number 0.
	    fragment.student.setSchool_name(fragment.schoolText.getText().toString());

	    fragment.student
		    .setSchool_no(fragment.selectedSchool != null ? fragment.selectedSchool
			    .getId() : 0);
	}
    }
}
