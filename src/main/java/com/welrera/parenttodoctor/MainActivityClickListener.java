/*
 * On click, opens the login screen when the current user has no username and the tabbed main
 * screen otherwise, then finishes this activity so back does not return to it.
 */
package com.welrera.parenttodoctor;

import android.content.Intent;
import android.view.View;

import com.welrera.pd.Tools.UserManager;

final class MainActivityClickListener implements View.OnClickListener
{
	MainActivityClickListener( MainActivity activity )
	{
		this.activity = activity;
	}
	
	final MainActivity activity;

	@Override
	public final void onClick( View v )
	{
		Intent intent = new Intent();
		if ( UserManager.getInstance().getCurrentUser().getUsername() == null )
		{
			intent.setClass( activity , LoginActivity.class );
		}
		else
		{
			intent.setClass( activity, MainTabActivity.class );
		}
		activity.startActivity( intent );

		activity.finish();
	}
}
