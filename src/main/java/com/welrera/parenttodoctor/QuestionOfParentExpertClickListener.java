/*
 * Opens the professor page for the tapped expert, passing the entry under the extra key expertInfo
 * with type 2.
 */
package com.welrera.parenttodoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welrera.pd.Entity.User;

final class QuestionOfParentExpertClickListener implements
		AdapterView.OnItemClickListener {
	final QuestionOfParentActivity activity;

	QuestionOfParentExpertClickListener(
			final QuestionOfParentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		// The cast requires the adapter's items to be User objects; any other item type throws
		// ClassCastException.
		final User expertInfo = (User) activity.adapter
				.getItem(position);
		final Intent intent = new Intent(activity, ProfessorActivity.class);
		final Bundle bundle = new Bundle();
		// Type 2 tells the professor page to read expertInfo, while the service listener sends
		// type 1.
		intent.putExtra("type", 2);
		bundle.putSerializable("expertInfo", expertInfo);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}
