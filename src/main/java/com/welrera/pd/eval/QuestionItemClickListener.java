/*
 * Opens the question content screen for a tapped favourite question, passing the row's fields to
 * it as string extras.
 */
package com.welrera.pd.eval;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welrera.parenttodoctor.QustionlibContentActivity;
import com.welrera.pd.Entity.QAcontentListEntity;

final class QuestionItemClickListener implements
	AdapterView.OnItemClickListener {
    final FavoriteQuestionFragment fragment;

    QuestionItemClickListener(FavoriteQuestionFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
	final QAcontentListEntity question = (QAcontentListEntity) fragment.adapter
		.getItem(position);

	// The numeric content id is turned into text for the aid extra. The other fields pass through
	// as they are, so a null field becomes a null extra.
	int contentId = question.getContentId();
	String username = question.getUsername();
	String comment = question.getComment();
	String contentTxt = question.getContentTxt();
	String content = question.getContent();

	Intent intent = new Intent(fragment.getActivity(),
		QustionlibContentActivity.class);

	intent.putExtra("username", username);
	intent.putExtra("comment", comment);
	intent.putExtra("aid", String.valueOf(contentId));
	// The title extra carries contentTxt.
	intent.putExtra("title", contentTxt);
	intent.putExtra("content", content);

	fragment.startActivity(intent);
    }
}
