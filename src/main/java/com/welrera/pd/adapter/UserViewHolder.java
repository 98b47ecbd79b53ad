/*
 * Holds the avatar and six text views of one user row in the shared expert list layout, letting
 * UserAdapter rebind recycled rows without repeated lookups.
 */
package com.welrera.pd.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用户列表界面的用户的ViewHolder
 * 
 */
public final class UserViewHolder {

	final UserAdapter owner;
	ImageView avatarView; // 头像
	TextView nameView; // 专家名
	TextView workAddressView; // 所在医院
	TextView expertGoodView; // 专家擅长方面
	TextView recommendView; // 专家推荐程度
	TextView openServiceView; // 专家开通的业务
	TextView workLevelView; // 专家职称
	
	public UserViewHolder(UserAdapter owner) {
		super();
		this.owner = owner;
	}
}
