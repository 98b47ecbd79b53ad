package com.welrera.pd.adapter;

import android.widget.TextView;

/**
 * Holds the four text views of a row for FirstRowAdapter.
 */
public final class FirstRowViewHolder {
    final FirstRowAdapter owner;
	public FirstRowViewHolder(FirstRowAdapter owner) {
        super();
        this.owner = owner;
    }

    TextView firstText;
	TextView secondText;
	TextView thirdText;
	TextView fourthText;

}
