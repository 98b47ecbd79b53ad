// Stand-in for the Baidu voice recognition SDK's DialogRecognitionListener (not the real SDK).
package com.baidu.voicerecognition.android.ui;

import android.os.Bundle;

public interface DialogRecognitionListener {
	/** Results: "results_recognition" holds an ArrayList<String> of candidates, best first. */
	void onResults(Bundle results);
}
