/*
 * Opens ProfessorActivity for the MyServiceProject at the tapped position of the activity's
 * service adapter.
 */
package com.welrera.parenttodoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welrera.pd.Entity.MyServiceProject;

final class MyServiceListItemClickListener implements AdapterView.OnItemClickListener
{
	MyServiceListItemClickListener( MyServiceListActivity activity )
	{
		this.activity = activity;
	}
	
	final MyServiceListActivity activity;

	@Override
	public final void onItemClick( AdapterView< ? > parent , View view ,
	        int position , long id )
	{
		MyServiceProject project = ( MyServiceProject )activity.serviceAdapter.getItem( position );

		Intent intent = new Intent( activity , ProfessorActivity.class );
		// Type 1 marks this entry path. The project is passed in the Bundle under
		// "myServiceProject", which requires the project to be Serializable.
		intent.putExtra( "type" , 1 );

		Bundle bundle = new Bundle();
		bundle.putSerializable( "myServiceProject" , project );
		intent.putExtras( bundle );

		activity.startActivity( intent );
	}
}
