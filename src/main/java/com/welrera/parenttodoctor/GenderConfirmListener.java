/*
 * Sends the gender chosen in the dialog to the edit-user-detail API, with the activity as both
 * context and response listener, then refreshes the gender display.
 */
package com.welrera.parenttodoctor;

import android.content.DialogInterface;

import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.RequestSender;

import java.util.HashMap;
import java.util.Map;

final class GenderConfirmListener implements DialogInterface.OnClickListener {
	final It_is_me_Activity activity;

	GenderConfirmListener(It_is_me_Activity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Map<String, Object> params = new HashMap<String, Object>();
		String mid = String.valueOf(this.activity.user
				.getUser_id());
		params.put("mid", mid);
		// sexIndex is the list index stored by GenderSelectListener, sent as a string such as "1".
		params.put("gender", String.valueOf(this.activity.sexIndex));
		RequestSender requestSender = new RequestSender();
		requestSender.setListener(this.activity);
		requestSender.sendRequest(1,
				params, ApiUrls.editUserDetailUrl(),
				this.activity, "更改性别",
				RequestSender.PROGRESS_NONE);
		// This runs right after the request is sent, without waiting for the response.
		It_is_me_Activity.setGenderInfoType(this.activity);
	}
}
