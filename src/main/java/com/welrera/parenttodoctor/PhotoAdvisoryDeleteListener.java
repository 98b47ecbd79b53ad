/*
 * Deletes the photo at the captured position once the user confirms.
 */
package com.welrera.parenttodoctor;

import android.content.DialogInterface;

final class PhotoAdvisoryDeleteListener implements DialogInterface.OnClickListener
{
	PhotoAdvisoryDeleteListener( PhotoAdvisoryItemClickListener itemListener  , int position )
	{
		this.itemListener = itemListener;
		this.position = position;
	}
	
	final PhotoAdvisoryItemClickListener itemListener;
	private final int position;

	@Override
	public final void onClick( DialogInterface dialog , int which )
	{
		// The same index is removed from the shared PhotoPicker.selectedImages list and from the
		// activity's picPaths, so both lists must stay in the same order. The adapter then
		// redraws.
		com.welrera.pd.Tools.PhotoPicker.selectedImages.remove( position );
		itemListener.activity.picPaths.remove( position );
		itemListener.activity.picAdapter.notifyDataSetChanged();						
	}
}
