/*
 * Serializable record of a picked image's paths, id and selection flag, with its bitmap loaded
 * lazily from imagePath.
 */
package com.welrera.pd.Tools;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.Serializable;

public final class ImageItem implements Serializable {

	public boolean	isSelected	= false;
	public String	imagePath;
	public String	imageId;
	public String	thumbnailPath;

	private Bitmap	bitmap;

	public final Bitmap getBitmap() {
		// Loads on first access; after a failed load null is returned and the next call tries
		// again.
		if (bitmap == null) {
			try {
				bitmap = PhotoPicker.loadBitmap(imagePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
