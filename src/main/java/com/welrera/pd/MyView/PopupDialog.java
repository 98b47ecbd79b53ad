/*
 * Adds no behaviour of its own; the dialog uses AlertDialog's default theme and setters.
 */
package com.welrera.pd.MyView;

import android.app.AlertDialog;
import android.content.Context;

/**
 * AlertDialog 的构造方法是 protected，此类只为提供公开的构造方法
 */
public class PopupDialog extends AlertDialog {

	public PopupDialog(Context context) {
		super(context);
	}
}
