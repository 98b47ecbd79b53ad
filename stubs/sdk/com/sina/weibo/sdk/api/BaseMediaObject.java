// Stand-in for the Weibo share SDK's media object base class (not the real SDK; the app reaches
// it only as the type of h.c).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public abstract class BaseMediaObject {
	/** action URL */
	public String a;
	/** identify */
	public String c;
	/** title */
	public String d;
	/** description */
	public String e;
	/** thumbnail bytes */
	public byte[] f;

	/** Sets the thumbnail, kept as JPEG bytes. */
	public void a(Bitmap bitmap) {
		if (bitmap == null) {
			f = null;
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		f = out.toByteArray();
	}
}
