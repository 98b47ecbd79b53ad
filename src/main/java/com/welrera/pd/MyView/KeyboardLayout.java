/*
 * Reports soft keyboard changes to a single listener by comparing the new and old heights in
 * onSizeChanged and sending KEYBOARD_SHOW or KEYBOARD_HIDE; smaller height changes send nothing.
 */
package com.welrera.pd.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根布局（窗口为 adjustResize）：高度明显变小视为软键盘弹出，恢复视为软键盘收起
 */
public class KeyboardLayout extends RelativeLayout {

	public static final int KEYBOARD_SHOW = -2;
	public static final int KEYBOARD_HIDE = -3;

	private KeyboardListener listener;

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKeyboardListener(KeyboardListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 首次布局（oldh 为 0）不算键盘变化
		if (listener == null || oldh == 0) {
			return;
		}
		// 变化超过较大高度的四分之一才认为是软键盘
		int threshold = Math.max(h, oldh) / 4;
		// For example, a drop from 1800 to 1000 px gives a threshold of 450 and a change of 800,
		// so SHOW is sent.
		if (oldh - h > threshold) {
			listener.onKeyboardChanged(KEYBOARD_SHOW);
		} else if (h - oldh > threshold) {
			listener.onKeyboardChanged(KEYBOARD_HIDE);
		}
	}
}
