/*
 * Opens ProfessorActivity for the entry at the tapped row of the activity's adapter.
 */
package com.welrera.parenttodoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welrera.pd.Entity.User;

final class MyNoticeFriendItemClickListener implements AdapterView.OnItemClickListener
{
	MyNoticeFriendItemClickListener( MyNoticeFriendActivity activity )
	{
		this.activity = activity;
	}

	final MyNoticeFriendActivity activity;
	
	@Override
	public final void onItemClick( AdapterView< ? > parent , View view ,
	        int position , long id )
	{
		// The item is cast to User, so the adapter must hold User objects. The user travels as the
		// Serializable "expertInfo" extra together with type 3.
		User info = ( User )activity.adapter.getItem( position );
        Intent intent = new Intent( activity , ProfessorActivity.class );
        intent.putExtra( "type" , 3 );
        Bundle bundle = new Bundle();
        bundle.putSerializable( "expertInfo" , info );
        intent.putExtras( bundle );
        activity.startActivity( intent );
	}
}
