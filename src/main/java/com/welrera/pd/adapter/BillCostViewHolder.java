/*
 * Holds the icon, service name, time and amount views of one bill record row, so BillCostAdapter
 * can rebind a recycled row without new lookups.
 */
package com.welrera.pd.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 账单消费详情界面的ViewHolder
 * 
 */
public final class BillCostViewHolder {

	// 声明对应变量
	final BillCostAdapter owner; 
	ImageView iconView;// 服务图标
	TextView expertNameView;// 服务名
	TextView timeView;// 时间
	TextView moneyView;// 费用

	public BillCostViewHolder(BillCostAdapter owner) {
		this.owner = owner;
	}

}
