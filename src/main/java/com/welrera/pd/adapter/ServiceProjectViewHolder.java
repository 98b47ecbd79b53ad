/*
 * Holds the avatar and six text views of one expert row (name, workplace, specialty,
 * recommendation, opened services, title), so ServiceProjectAdapter can rebind recycled rows
 * without lookups.
 */
package com.welrera.pd.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 专家服务项目列表的ViewHolder
 * 
 */
public final class ServiceProjectViewHolder {

	final ServiceProjectAdapter owner;
	ImageView avatarView; // 头像
	TextView nameView; // 专家名
	TextView workAddressView; // 所在医院
	TextView expertGoodView; // 专家擅长方面
	TextView recommendView; // 专家推荐程度
	TextView openServiceView; // 专家开通的业务
	TextView workLevelView; // 专家职称
	
	public ServiceProjectViewHolder(ServiceProjectAdapter owner) {
		super();
		this.owner = owner;
	}
}
