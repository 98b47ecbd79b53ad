/*
 * Negative-button handler for the photo-delete dialog. It does nothing, and the AlertDialog closes
 * itself after the button press.
 */
package com.welrera.parenttodoctor;

import android.content.DialogInterface;

final class PhotoAdvisoryCancelListener implements DialogInterface.OnClickListener
{
	PhotoAdvisoryCancelListener( PhotoAdvisoryItemClickListener itemListener )
	{
		this.itemListener = itemListener;
	}
	
	final PhotoAdvisoryItemClickListener itemListener;

	@Override
	public final void onClick( DialogInterface dialog , int which )
	{
		
	}
}
