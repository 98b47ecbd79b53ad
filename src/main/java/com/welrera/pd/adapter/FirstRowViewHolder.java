package com.welrera.pd.adapter;

import android.widget.TextView;

/**
 * Holds the four text views of a row for ProductOrderAdapter.
 */
public final class FirstRowViewHolder {
    final ProductOrderAdapter owner;
	public FirstRowViewHolder(ProductOrderAdapter owner) {
        super();
        this.owner = owner;
    }

    TextView firstText;
	TextView secondText;
	TextView thirdText;
	TextView fourthText;

}
