/*
 * Opens the detail screen for an unfinished question with request code 1, passing the tapped
 * adapter item as "articleInfo" and its list position as "position".
 */
package com.welrera.pd.eval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welrera.parenttodoctor.MyUserAnswer_Detail_Activity;
import com.welrera.pd.Entity.ArcticalEntity;

class UnfinishedItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final UnfinishedQuestionFragment holder;

	public UnfinishedItemClickListener(UnfinishedQuestionFragment fragment) {
		holder = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(holder.getActivity(), MyUserAnswer_Detail_Activity.class);
		ArcticalEntity info = (ArcticalEntity) holder.adapter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("articleInfo", info);
		intent.putExtras(bundle);
		// The position lets the result name the row to update;
		// UnfinishedQuestionFragment.onActivityResult reads it back for request code 1.
		intent.putExtra("position", position);
		holder.startActivityForResult(intent, 1);
	}
}
