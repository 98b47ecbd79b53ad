/*
 * Routes messages for It_is_me_Activity on the handler's thread. A what of 1 starts the avatar
 * upload, a what of 2 toasts the text of obj, and other values are ignored.
 */
package com.welrera.parenttodoctor;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ItIsMeHandler extends Handler {
	final It_is_me_Activity activity;

	ItIsMeHandler(It_is_me_Activity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			It_is_me_Activity.uploadAvatar(this.activity);
			break;
		case 2:
			Toast.makeText(this.activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
		}
		super.handleMessage(message);
	}
}
