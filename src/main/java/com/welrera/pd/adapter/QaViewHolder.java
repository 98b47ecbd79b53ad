/*
 * Keeps the avatar, title, expert name and content views of one question row, so QuestionAdapter
 * can reuse them on recycled rows.
 */
package com.welrera.pd.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class QaViewHolder {
	final QuestionAdapter adapter;
	public QaViewHolder(QuestionAdapter adapter){
		this.adapter = adapter;
	}
	ImageView avatarView;
	TextView titleView;
	TextView professorNameView;
	TextView contentView;
}
