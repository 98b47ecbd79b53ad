/*
 * Any tapped row opens the expert comments list for the activity's current expert. Position and id
 * are ignored, so every row leads to the same screen.
 */
package com.welrera.parenttodoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class ProfessorCommentsClickListener implements AdapterView.OnItemClickListener
{
	ProfessorCommentsClickListener( ProfessorActivity activity )
	{
		this.activity = activity;
	}
	
	final ProfessorActivity activity;

	@Override
	public final void onItemClick( AdapterView<?> parent , View view , int position , long id )
	{
        Intent intent = new Intent( activity , ExpertCommentsListActivity.class );
        Bundle bundle = new Bundle();
        // The expert is passed as the Serializable "expertInfo" extra.
        bundle.putSerializable( "expertInfo" , activity.expert );
        intent.putExtras( bundle );
        activity.startActivity( intent );
	}
}
