/*
 * Reports every long press on the photo grid as not handled, returning false whatever the number
 * of selected photos.
 */
package com.welrera.parenttodoctor;

import android.view.View;
import android.widget.AdapterView;

final class PhotoAdvisoryItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	PhotoAdvisoryItemLongClickListener( PhotoAdvisoryQuestionsToActivity activity )
	{
		this.activity = activity;
	}
	
	final PhotoAdvisoryQuestionsToActivity activity;

	@Override
	public final boolean onItemLongClick( AdapterView< ? > parent , View view , int position , long id )
	{
		if ( com.welrera.pd.Tools.PhotoPicker.selectedImages.size() == 9 )
		{
			
		}
		
		return false;
	}
}
