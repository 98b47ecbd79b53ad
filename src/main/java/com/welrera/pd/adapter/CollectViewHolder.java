/*
 * Caches the three views of a saved-article row, so ArticleCollectAdapter can reuse them through
 * the view tag.
 */
package com.welrera.pd.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class CollectViewHolder {
    final ArticleCollectAdapter owner;
    public CollectViewHolder(ArticleCollectAdapter owner) {
        super();
        this.owner = owner;
    }
    TextView titleView;
    TextView descView;
    ImageView imageView;
}
