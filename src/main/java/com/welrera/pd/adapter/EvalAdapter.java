/*
 * Backs a list of evaluation categories, replacing or appending to one internal list and notifying
 * the view after each change. getView inflates myeval_list_item when no view is recycled and keeps
 * its title view in an EvalViewHolder tag. It then paints the row white and shows the category
 * name.
 */
package com.welrera.pd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.EvalItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价类别列表的适配器
 * 
 * 
 */
@SuppressLint("ResourceAsColor")
public final class EvalAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<EvalItem> items;
	private Context context;

	// 构造器
	public EvalAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = new ArrayList<EvalItem>();
		this.context = context;
	}

	/**
	 * 设置当前的评价类别列表
	 * 
	 * @param items
	 */
	public void setItems(List<EvalItem> items) {
		// Clear then addAll replaces the contents while keeping the same list object.
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * 添加评论项
	 * 
	 * @param items
	 */
	public void addItems(List<EvalItem> items) {
		// Appends after the current categories; nothing is deduplicated.
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The deprecation warning is suppressed for the single-argument Resources.getColor call used
	 * for the white background.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取当前位置的数据实体
		EvalItem item = items.get(position);
		if (item == null) {
			return null;
		} else {
			// A holder is built on each call, but it is kept only when a row is inflated;
			// otherwise the tagged holder is used.
			EvalViewHolder holder = new EvalViewHolder(this);
			if (convertView == null) {
				// 关联item布局
				convertView = inflater.inflate(R.layout.myeval_list_item, null);

				// 装载item关联控件
				holder.titleView = (TextView) convertView
						.findViewById(R.id.titileTextView);

				// Tagging the holder lets recycled rows skip findViewById.
				convertView.setTag(holder);

			} else {
				holder = (EvalViewHolder) convertView.getTag();
			}

			// 设置底色
			convertView.setBackgroundColor(context.getResources().getColor(android.R.color.white));

			// 进行相关赋值
			holder.titleView.setText(item.getName());

		}
		return convertView;
	}

}
