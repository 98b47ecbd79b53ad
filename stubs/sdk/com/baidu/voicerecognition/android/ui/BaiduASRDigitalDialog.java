// Stand-in for the Baidu voice recognition SDK's dialog (not the real SDK): no speech service is
// reached. When shown it tells the listener that nothing was recognised (an empty
// "results_recognition" list) and closes.
package com.baidu.voicerecognition.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public class BaiduASRDigitalDialog extends Dialog {
	private final Bundle params;
	private DialogRecognitionListener listener;

	public BaiduASRDigitalDialog(Context context, Bundle params) {
		super(context);
		this.params = params != null ? params : new Bundle();
	}

	/** Sets the listener for results. */
	public void setDialogRecognitionListener(DialogRecognitionListener listener) {
		this.listener = listener;
	}

	/** The parameters, to be filled before show(). */
	public Bundle getParams() {
		return params;
	}

	@Override
	public void show() {
		super.show();
		if (listener != null) {
			Bundle results = new Bundle();
			results.putStringArrayList("results_recognition", new ArrayList<String>());
			listener.onResults(results);
		}
		dismiss();
	}
}
