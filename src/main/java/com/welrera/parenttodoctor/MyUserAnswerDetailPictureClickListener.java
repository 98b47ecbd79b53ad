/*
 * Opens ShowPictureActivity for one picture, sending the URL captured at construction under the
 * "showPicUrl" extra.
 */
package com.welrera.parenttodoctor;

import android.content.Intent;
import android.view.View;

final class MyUserAnswerDetailPictureClickListener implements View.OnClickListener
{
	MyUserAnswerDetailPictureClickListener( MyUserAnswer_Detail_Activity activity  , String picUrl ) 
	{
		this.activity = activity;
		this.picUrl = picUrl;
	}
	
	final MyUserAnswer_Detail_Activity activity;
	/**
	 * Final, so a listener never changes which picture it shows.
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
