package com.welrera.pd.MyView;

public interface KeyboardListener {

	/**
	 * @param keyboardState KeyboardLayout.KEYBOARD_SHOW (-2) 或 KeyboardLayout.KEYBOARD_HIDE (-3)
	 */
	void onKeyboardChanged(int keyboardState);
}
