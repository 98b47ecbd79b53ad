/*
 * Holds the title view of one evaluation category row so EvalAdapter can reuse rows.
 */
package com.welrera.pd.adapter;

import android.widget.TextView;

/**
 * 
 * 评论类别的ViewHolder
 * 
 * 
 */
public final class EvalViewHolder {

	final EvalAdapter owner;
	TextView titleView;

	public EvalViewHolder(EvalAdapter owner) {
		this.owner = owner;
	}
}
