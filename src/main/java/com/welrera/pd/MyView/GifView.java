/*
 * Draws a loading spinner: a 270-degree arc whose start angle advances each frame. start() sets
 * running and invalidates; each onDraw then schedules the next draw while running stays true, so
 * the loop keeps itself going until detaching clears the flag. Before start() is called, one still
 * arc is drawn at angle 0.
 */
package com.welrera.pd.MyView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画：start() 后绘制一段不断旋转的圆弧
 */
public class GifView extends View {

	/**
	 * Thirty frames of 12 degrees make a full turn, which takes about 900 ms at 30 ms per frame.
	 */
	private static final int FRAME_DELAY = 30;
	private static final int STEP_DEGREES = 12;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private boolean running;
	private int angle;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.parseColor("#4CAF50"));
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	public void start() {
		running = true;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec),
				resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDetachedFromWindow() {
		running = false;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = paint.getStrokeWidth();
		// The stroke is centred on the oval's edge, so the oval is shrunk by one stroke width to
		// keep the line inside the view; an 80 px view with an 8 px stroke gets a 72 px oval inset
		// by 4 px.
		float size = Math.min(getWidth(), getHeight()) - stroke;
		if (size <= 0) {
			return;
		}
		float left = (getWidth() - size) / 2;
		float top = (getHeight() - size) / 2;
		oval.set(left, top, left + size, top + size);
		canvas.drawArc(oval, angle, 270, false, paint);
		if (running) {
			// The modulo keeps angle within 0 to 359, so it never grows without bound.
			angle = (angle + STEP_DEGREES) % 360;
			postInvalidateDelayed(FRAME_DELAY);
		}
	}
}
