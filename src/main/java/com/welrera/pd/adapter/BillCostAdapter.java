/*
 * Backs a list of bill consumption records held in one internal list, which setEntries replaces
 * before announcing the change through notifyDataSetChanged. getView inflates the
 * activity_mybill_costrecomend_item row only when no recycled view is given, and keeps its four
 * child views in a BillCostViewHolder attached as the tag. Row content comes from the record's
 * expert business return. Its service id picks a local icon drawable and its service name fills
 * the title. The record's price and time string fill the amount and time fields.
 */
package com.welrera.pd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.MyBillCostEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单消费记录适配器：继承 BaseAdapter
 * 
 * 
 */
public final class BillCostAdapter extends BaseAdapter {

	// 声明所需变量：账单消费记录适配器
	private LayoutInflater inflater; // 填充界面
	private List<MyBillCostEntity> entries; // 存储的实体对象集合
	private Context context; // 上下文
	DisplayImageOptions displayOptions;// 图片配置
	 
	// 构造函数：账单消费记录适配器
	public BillCostAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Allocated once; setEntries refills this same list in place rather than swapping the
		// reference.
		entries = new ArrayList<MyBillCostEntity>();
		this.context = context;
		
		//创建UIL图片异步加载配置对象
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.user_img_default)
				.showImageOnFail(R.drawable.user_img_default).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new com.welrera.pd.MyView.RoundedBitmapDisplayer()).showImageOnLoading(R.drawable.user_img_default)
				.build();
	}

	/**
	 * 设置插入消费记录列表
	 * 
	 * @param entries
	 */
	public void setEntries(List<MyBillCostEntity> entries) {
		// Copies the caller's records, so later changes to the caller's list do not reach the
		// adapter until setEntries is called again.
		this.entries.clear();
		this.entries.addAll(entries);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entries == null ? 0 : entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id, so ids follow list order rather than the records
		// themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取当前位置的数据实体
		MyBillCostEntity item = entries.get(position);
		if (item == null) {
			return null;
		} else {
			BillCostViewHolder holder;
			if (convertView == null) {
				// The holder is created only when a new row is inflated; recycled rows reuse the
				// holder stored in their tag.
				holder = new BillCostViewHolder(this);
				// 关联item布局
				convertView = inflater.inflate( R.layout.activity_mybill_costrecomend_item,null);

				// 装载item关联控件
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.myserviceIconImageView);
				holder.expertNameView = (TextView) convertView
						.findViewById(R.id.costServiceExpertNameTextView);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.costTimeTextView);
				holder.moneyView = (TextView) convertView
						.findViewById(R.id.costMoneyTextView);

				// Attaching the holder here is what lets the else branch recover the cached views
				// on later binds.
				convertView.setTag(holder);
			} else {
				holder = (BillCostViewHolder) convertView.getTag();
			}

			// 进行相关赋值


			if (item.getExpertBusinessReturn() != null) {
				
				// The service id selects the icon: ids 1, 2, 3 and 4 each map to their own
				// drawable. Every test compares the same id for equality, so at most one branch
				// applies.
				if (item.getExpertBusinessReturn().getExpertServices().getId() == 4) {
					holder.iconView.setImageResource(R.drawable.myservice_srzj_open);
				}
				if (item.getExpertBusinessReturn().getExpertServices().getId() == 1) {
					holder.iconView.setImageResource(R.drawable.myservice_twzx_open);
				}
				if (item.getExpertBusinessReturn().getExpertServices().getId() == 2) {
					holder.iconView.setImageResource(R.drawable.myservice_dhzx_open);
				}
				if (item.getExpertBusinessReturn().getExpertServices().getId() == 3) {
					holder.iconView.setImageResource(R.drawable.myservice_yyfw_open);
				}
					// The service name, amount and time are written only inside the non-null check
					// on getExpertBusinessReturn().
					holder.expertNameView.setText(item.getExpertBusinessReturn()
							.getExpertServices().getsName());
					// The price is shown after a leading minus sign; a price whose string form is
					// 25 renders as -25.
					holder.moneyView.setText("-" + item.getPrice() + "");
					holder.timeView.setText(item.getStrTime());
				}

		}
		return convertView;
	}

}
