/*
 * Holds the view references for one answer row; getView fills avatarView only for rows whose
 * getIs_zhuanjia() is 1.
 */
package com.welrera.pd.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class AnswerViewHolder {
    final AnswerListAdapter owner;
    public AnswerViewHolder(AnswerListAdapter owner) {
        super();
        this.owner = owner;
    }
    TextView waitingView;
    TextView timeView;
    ImageView avatarView;
    ImageView pictureView;
}
