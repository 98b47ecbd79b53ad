/*
 * Opens the detail screen for a finished question when a list row is tapped, passing the adapter
 * item at that position as the serializable extra "articleInfo".
 */
package com.welrera.pd.eval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welrera.parenttodoctor.MyUserAnswer_Detail_FinishActivity;
import com.welrera.pd.Entity.ArcticalEntity;

class FinishedItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final FinishedQuestionFragment holder;

	public FinishedItemClickListener(FinishedQuestionFragment fragment) {
		holder = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(holder.getActivity(), MyUserAnswer_Detail_FinishActivity.class);
		// Reads the fragment's package-visible adapter, so position must index the list the
		// adapter currently shows.
		ArcticalEntity info = (ArcticalEntity) holder.adapter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("articleInfo", info);
		intent.putExtras(bundle);
		holder.startActivity(intent);
	}
}
