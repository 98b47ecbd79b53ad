package com.welrera.pd.MyView;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 圆形头像显示器：把加载好的图片裁成圆形显示
 */
public class RoundedBitmapDisplayer implements BitmapDisplayer {

	public RoundedBitmapDisplayer() {
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageDrawable(new RoundDrawable(bitmap));
	}

	/**
	 * 以 BitmapShader 画圆，图片按中心裁剪铺满圆形
	 */
	static class RoundDrawable extends Drawable {

		private final Bitmap bitmap;
		private final BitmapShader shader;
		private final Paint paint;
		private final Matrix matrix = new Matrix();
		private float radius;
		private float centerX;
		private float centerY;

		RoundDrawable(Bitmap bitmap) {
			this.bitmap = bitmap;
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(shader);
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			radius = Math.min(bounds.width(), bounds.height()) / 2f;
			centerX = bounds.exactCenterX();
			centerY = bounds.exactCenterY();
			float diameter = radius * 2;
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			float scale = (w > 0 && h > 0) ? Math.max(diameter / w, diameter / h) : 1f;
			matrix.reset();
			matrix.setScale(scale, scale);
			matrix.postTranslate(centerX - w * scale / 2f, centerY - h * scale / 2f);
			shader.setLocalMatrix(matrix);
		}

		@Override
		public void draw(Canvas canvas) {
			canvas.drawCircle(centerX, centerY, radius, paint);
		}

		@Override
		public int getIntrinsicWidth() {
			return bitmap.getWidth();
		}

		@Override
		public int getIntrinsicHeight() {
			return bitmap.getHeight();
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}
	}
}
