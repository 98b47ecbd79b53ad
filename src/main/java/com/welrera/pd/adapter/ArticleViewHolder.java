/*
 * Caches the three views of an article row, so ArticleListAdapter can reuse them through the view
 * tag.
 */
package com.welrera.pd.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ArticleViewHolder {
    final ArticleListAdapter owner;
    public ArticleViewHolder(ArticleListAdapter owner) {
        super();
        this.owner = owner;
    }
    TextView titleView;
    TextView descView;
    ImageView imageView;
}
