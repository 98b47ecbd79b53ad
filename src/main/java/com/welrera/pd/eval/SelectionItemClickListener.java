/*
 * Hands a tapped row to the fragment's openEvalItem by way of the selectedPosition field.
 */
package com.welrera.pd.eval;

import android.view.View;
import android.widget.AdapterView;

final class SelectionItemClickListener implements
	AdapterView.OnItemClickListener {
    final MyEvalFragment fragment;

    SelectionItemClickListener(MyEvalFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
	    int position, long id) {
	// Set before openEvalItem runs, so the field already holds this click's position during that
	// call.
	fragment.selectedPosition = position;
	MyEvalFragment.openEvalItem(fragment);
    }

}
