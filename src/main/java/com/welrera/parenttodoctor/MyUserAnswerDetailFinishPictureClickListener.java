/*
 * Opens ShowPictureActivity for a single picture, passing the URL given at construction as the
 * "showPicUrl" extra.
 */
package com.welrera.parenttodoctor;

import android.content.Intent;
import android.view.View;

final class MyUserAnswerDetailFinishPictureClickListener implements View.OnClickListener
{
	MyUserAnswerDetailFinishPictureClickListener( MyUserAnswer_Detail_FinishActivity activity  , String picUrl ) 
	{
		this.activity = activity;
		this.picUrl = picUrl;
	}
	
	final MyUserAnswer_Detail_FinishActivity activity;
	/**
	 * Fixed at construction, so each listener instance always opens the same picture.
	 */
	private final String picUrl;

	@Override
    public final void onClick( View v )
    {
		Intent intent = new Intent( activity, ShowPictureActivity.class );
		intent.putExtra( "showPicUrl" , picUrl );
		activity.startActivity( intent );
    }
}
