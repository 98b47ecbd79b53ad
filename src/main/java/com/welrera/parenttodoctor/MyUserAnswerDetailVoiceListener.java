/*
 * Takes a speech-recognition result and puts it into the text input, switching the screen from the
 * voice view to the text view.
 */
package com.welrera.parenttodoctor;

import android.os.Bundle;
import android.view.View;

import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;

import java.util.ArrayList;

final class MyUserAnswerDetailVoiceListener implements DialogRecognitionListener
{
	MyUserAnswerDetailVoiceListener( MyUserAnswer_Detail_Activity activity )
	{
		this.activity = activity;
	}
	
	final MyUserAnswer_Detail_Activity activity;
	
    @Override
    public final void onResults( Bundle results )
    {
    	ArrayList< String > nbest = results.getStringArrayList( "results_recognition" );
        // A null or empty result list is ignored and the voice view stays shown. Otherwise the
        // first entry is used, and afterVoiceInput runs last, once the input is filled and
        // focused.
        if ( nbest != null && nbest.size() > 0 )
        {
        	activity.inputEdit.setText( nbest.get( 0 ) );
        	activity.voiceInputView.setVisibility( View.GONE );
        	activity.textInputView.setVisibility( View.VISIBLE );
        	activity.inputEdit.requestFocus();
        	activity.afterVoiceInput();
        }
    }
}
