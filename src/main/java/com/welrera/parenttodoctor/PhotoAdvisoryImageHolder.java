/*
 * Per-cell holder for the photo grid, kept in the cell view's tag so the ImageView is looked up
 * only once.
 */
package com.welrera.parenttodoctor;

import android.widget.ImageView;

public final class PhotoAdvisoryImageHolder
{
	public PhotoAdvisoryImageHolder( PhotoAdvisoryImageAdapter adapter )
	{
		this.adapter = adapter;
	}
	
	final PhotoAdvisoryImageAdapter adapter;
	public ImageView image;
}
