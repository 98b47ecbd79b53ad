/*
 * Opens the content page for a tapped question, copying five fields of the list entry into string
 * extras.
 */
package com.welrera.parenttodoctor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welrera.pd.Entity.QAcontentListEntity;

/**
 * 问题列表条目点击监听器
 */
final class QuestionlistItemClickListener implements AdapterView.OnItemClickListener {
	final QuestionlistActivity activity;

	QuestionlistItemClickListener(final QuestionlistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final  AdapterView<?> parent, final View view,
			final  int position, final long id) {
		// The cast requires the adapter's items to be QAcontentListEntity objects; a different
		// type throws ClassCastException.
		final QAcontentListEntity listItem = (QAcontentListEntity) activity.adapter
				.getItem(position);
		final int topicID = listItem.getContentId();
		final String username = listItem.getUsername();
		final String comment = listItem.getComment();
		final String title = listItem.getContentTxt();
		final String content = listItem.getContent();
		final Intent it = new Intent(activity, QustionlibContentActivity.class);
		it.putExtra("username", username);
		it.putExtra("comment", comment);
		// The numeric content id travels as a string under aid, so the receiving page must read it
		// with getStringExtra rather than getIntExtra.
		it.putExtra("aid", String.valueOf(topicID));
		// The title extra is filled from getContentTxt, and the content extra separately from
		// getContent.
		it.putExtra("title", title);
		it.putExtra("content", content);
		activity.startActivity(it);
	}
}
