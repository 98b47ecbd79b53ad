/*
 * Runs the fragment's school search on every text change, passing the whole current text.
 */
package com.welrera.pd.eval;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final MyEvalFragment fragment;

    SearchTextWatcher(MyEvalFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
	// This runs on every edit, so typing ab searches for a and then for ab, and deleting text
	// searches again as well.
	final String text = s.toString();
	MyEvalFragment.searchSchool(fragment, text);
    }

}
