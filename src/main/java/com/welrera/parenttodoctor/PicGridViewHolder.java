/*
 * Holds the thumbnail view of one grid cell, reused while the cell is recycled.
 */
package com.welrera.parenttodoctor;

import android.widget.ImageView;

/**
 * 照片网格项视图缓存
 */
public final class PicGridViewHolder {
	final PicGridAdapter adapter;
	public ImageView thumbnail;

	public PicGridViewHolder(final PicGridAdapter adapter) {
		this.adapter = adapter;
	}
}
