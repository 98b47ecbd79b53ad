/*
 * Caches the four child views of one article reply row, so ArticleAdapter.getView can fill a
 * recycled row without looking them up again.
 */
package com.welrera.pd.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 文章回复实体的ViewHolder
 * 
 *
 */
public final class ArticleReplyViewHolder {
	
	final ArticleAdapter owner;
	ImageView avatarView;// 头像
	TextView nameView;// 用户名
	TextView contentView;// 回复内容
	TextView timeView;// 回复时间

	public ArticleReplyViewHolder(ArticleAdapter owner) {
		super();
		this.owner = owner;
	}


}
