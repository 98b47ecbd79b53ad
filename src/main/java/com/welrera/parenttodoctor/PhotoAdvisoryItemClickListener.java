/*
 * Handles taps on the photo grid: the add tile opens the picture picker, and a photo tile asks for
 * confirmation before deleting.
 */
package com.welrera.parenttodoctor;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PhotoAdvisoryItemClickListener implements AdapterView.OnItemClickListener
{
	PhotoAdvisoryItemClickListener( PhotoAdvisoryQuestionsToActivity activity )
	{
		this.activity = activity;
	}
	
	final PhotoAdvisoryQuestionsToActivity activity;

	@Override
	public final void onItemClick( AdapterView< ? > parent , View view , int position , long id )
	{
		// The index equal to the photo count is the add tile, matching the layout the image
		// adapter builds.
		if ( position == com.welrera.pd.Tools.PhotoPicker.selectedImages.size() )
		{
			Intent intent = new Intent( activity , SelectPicPLActivity.class );
			// Request code 3 identifies the picker's result when it returns to the activity's
			// onActivityResult.
			activity.startActivityForResult( intent , 3 );
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder( activity , AlertDialog.THEME_HOLO_LIGHT );
			builder.setTitle( "照片管理" );
			builder.setMessage( "确定删除这张照片吗" );
			builder.setPositiveButton( "确定" , new PhotoAdvisoryDeleteListener( this , position ) );
			builder.setNegativeButton( "取消" , new PhotoAdvisoryCancelListener( this ) );
			builder.create().show();
		}
	}
}
