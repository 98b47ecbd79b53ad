/*
 * Holds the view references for one question row; QuestionListAdapter fills them once when it
 * inflates the row and reuses them through the view tag.
 */
package com.welrera.pd.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.welrera.pd.MyView.MyGridView;

public final class QuestionViewHolder {
    final QuestionListAdapter owner;
    public QuestionViewHolder(QuestionListAdapter owner) {
        super();
        this.owner = owner;
    }
    ImageView avatarView;
    TextView nickNameView;
    TextView contentView;
    TextView timeView;
    TextView unreadView;
    MyGridView gridView;
}
