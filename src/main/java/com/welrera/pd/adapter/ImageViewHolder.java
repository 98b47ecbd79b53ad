/*
 * Caches the single image view of a grid cell for reuse through the view tag.
 */
package com.welrera.pd.adapter;

import android.widget.ImageView;

public final class ImageViewHolder {
    ImageView imageView;
    final ImageGridAdapter owner;
    public ImageViewHolder(ImageGridAdapter owner) {
        super();
        this.owner = owner;
    }
}
