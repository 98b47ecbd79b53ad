/*
 * When run, opens the login screen if the current user's username is null and the tabbed main
 * screen otherwise, then finishes the given activity.
 */
package com.welrera.parenttodoctor;

import android.content.Intent;

import com.welrera.pd.Tools.UserManager;

final class MainActivityRedirectTask implements Runnable
{
	MainActivityRedirectTask( MainActivity activity )
	{
		this.activity = activity;
	}
	
	final MainActivity activity;
	
	@Override
	public final void run()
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
