/*
 * Opens the professor page for the tapped service project, passing it under the extra key
 * myServiceProject with type 1.
 */
package com.welrera.parenttodoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welrera.pd.Entity.MyServiceProject;

final class QuestionOfParentServiceClickListener implements
		AdapterView.OnItemClickListener {
	final QuestionOfParentActivity activity;

	QuestionOfParentServiceClickListener(
			final QuestionOfParentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		// Items come from serviceAdapter, not the expert adapter, so positions here index the
		// service list.
		final MyServiceProject myServiceProject = (MyServiceProject) activity.serviceAdapter
				.getItem(position);
		final Intent intent = new Intent(activity, ProfessorActivity.class);
		final Bundle bundle = new Bundle();
		// Type 1 sets this launch apart from the expert launch, which sends type 2 under a
		// different key.
		intent.putExtra("type", 1);
		bundle.putSerializable("myServiceProject", myServiceProject);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}
