// Stand-in for the Baidu voice recognition SDK's result listener (not the real SDK; obfuscated name e).
package com.baidu.voicerecognition.android.ui;

import android.os.Bundle;

public interface e {
	/** Results: "results_recognition" holds an ArrayList<String> of candidates, best first. */
	void a(Bundle results);
}
