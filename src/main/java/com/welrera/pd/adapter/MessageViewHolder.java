/*
 * Holds the title, send time and content views of one system message row, so MessageAdapter can
 * reuse rows.
 */
package com.welrera.pd.adapter;

import android.widget.TextView;

public final class MessageViewHolder {

	final MessageAdapter owner;
	TextView titleView; // 标题
	TextView timeView; // 发送时间
	TextView contentView; // 消息内容

	public MessageViewHolder(MessageAdapter owner) {
		super();
		this.owner = owner;
	}

}
