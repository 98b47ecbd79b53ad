package com.welrera.pd.adapter;

import android.widget.TextView;

/**
 * Holds the four text views of a row for ProductOrderAdapter.
 */
public final class ProductOrderViewHolder {
    final ProductOrderAdapter owner;
	public ProductOrderViewHolder(ProductOrderAdapter owner) {
        super();
        this.owner = owner;
    }

    TextView descView;
	TextView orderNumView;
	TextView addTimeView;
	TextView shipStateView;

}
