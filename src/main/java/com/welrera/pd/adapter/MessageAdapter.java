/*
 * Backs a list of system messages; setMessages replaces the single internal list and notifies the
 * view. getView inflates activity_message_item only when no row is recycled, and keeps its title,
 * time and content views in a MessageViewHolder tag. It then copies the message's title, send time
 * and content into those views.
 */
package com.welrera.pd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.MySysMessage;

import java.util.ArrayList;
import java.util.List;

public final class MessageAdapter extends BaseAdapter {

	private LayoutInflater inflater; // 填充界面
	/**
	 * Allocated once and refilled in place, so callers' lists are copied rather than held.
	 */
	private List<MySysMessage> messages; // 存储的实体对象集合
	private Context context; // 上下文

	// 构造函数：系统消息列表适配器
	public MessageAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		messages = new ArrayList<MySysMessage>();
		this.context = context;
	}

	/**
	 * 设置插入消息列表
	 * 
	 * @param messages
	 */
	public void setMessages(List<MySysMessage> messages) {
		// Clearing before addAll makes this a full replacement; a null argument throws from
		// addAll.
		this.messages.clear();
		this.messages.addAll(messages);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取当前位置的数据实体
		MySysMessage item = messages.get(position);
		if (item == null) {
			return null;
		} else {
			MessageViewHolder holder;
			if (convertView == null) {
				// A holder is created only for a freshly inflated row and kept in its tag for
				// later binds.
				holder = new MessageViewHolder(this);
				// 关联item布局
				convertView = inflater.inflate( R.layout.activity_message_item, null);
				
				// 装载item关联控件
				holder.titleView = (TextView) convertView
						.findViewById(R.id.msgTitleTextView);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.sendTimeTextView);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.msgContentTextView);

				convertView.setTag(holder);
			} else {
				holder = (MessageViewHolder) convertView.getTag();
			}

			// 进行相关赋值
			holder.titleView.setText(item.getMsgTitle());
			// The send time is shown as the entity supplies it, without formatting here.
			holder.timeView.setText(item.getSendTime());
			holder.contentView.setText(item.getMsgContent());

		}
		return convertView;
	}

}
