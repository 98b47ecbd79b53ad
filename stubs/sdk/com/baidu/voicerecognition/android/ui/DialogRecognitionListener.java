// Stand-in for the Baidu voice recognition SDK's DialogRecognitionListener (not the real SDK); same as e.
package com.baidu.voicerecognition.android.ui;

public interface DialogRecognitionListener extends e {
}
