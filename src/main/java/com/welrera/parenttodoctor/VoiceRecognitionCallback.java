/*
 * Fills PutQuestionsToActivity's editContent field with recognized speech, replacing any typed
 * text and moving the cursor to the end; a missing or empty result list leaves the field
 * untouched.
 */
package com.welrera.parenttodoctor;

import android.os.Bundle;

import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;

import java.util.ArrayList;

/**
 * 提问页的语音识别结果：取最佳结果填入描述框
 */
final class VoiceRecognitionCallback implements DialogRecognitionListener
{
	VoiceRecognitionCallback( PutQuestionsToActivity activity )
	{
		this.activity = activity;
	}

	final PutQuestionsToActivity activity;

	@Override
	public final void onResults( Bundle results )
	{
		// Candidates are read under the "results_recognition" key, and index 0 is taken.
		ArrayList< String > nbest = results.getStringArrayList( "results_recognition" );
		if ( nbest != null && nbest.size() > 0 )
		{
			activity.editContent.setText( nbest.get( 0 ) );
			activity.editContent.setSelection( activity.editContent.length() );
		}
	}
}
