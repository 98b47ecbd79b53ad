/*
 * Caches the name, amount and content views of a comment row for reuse through the view tag.
 */
package com.welrera.pd.adapter;

import android.widget.TextView;

public final class SendMindCommentViewHolder {
    final SendMindCommentAdapter owner;
    public SendMindCommentViewHolder(SendMindCommentAdapter owner) {
        super();
        this.owner = owner;
    }
    TextView nameView, moneyView, contentView;
}
