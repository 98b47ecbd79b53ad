/*
 * Caches the user name, time, comment and question text views of one comment row, so
 * CommentAdapter can rebind recycled rows without lookups.
 */
package com.welrera.pd.adapter;

import android.widget.TextView;

/**
 * 针对评论项的ViewHolder
 * 
 * 
 */
public final class CommentViewHolder {

	final CommentAdapter owner;
	TextView userNameView;// 用户名
	TextView timeView;// 评论时间
	TextView commentContentView;// 评论内容
	TextView questionContentView;// 被评论问题内容

	public CommentViewHolder(CommentAdapter owner) {
		super();
		this.owner = owner;
	}

}
