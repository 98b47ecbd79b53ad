/*
 * Shows product orders in a list, one scorecity_productorder_item row per order: product name and
 * score, order number, date and shipping state. setOrders replaces the adapter's list and
 * appendOrders adds to its end. Each then calls notifyDataSetChanged so the ListView redraws.
 * getView reuses rows through a ProductOrderViewHolder kept as the row tag.
 */
package com.welrera.pd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.ProductOrder;
import com.welrera.pd.Tools.DateUtil;

import java.util.ArrayList;
import java.util.List;

/** 产品订单列表的Adapter */
public final class ProductOrderAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ProductOrder> orders;

	public ProductOrderAdapter(Context context) {
		orders = new ArrayList<ProductOrder>();
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final void setOrders(List<ProductOrder> orders) {
		this.orders.clear();
		this.orders.addAll(orders);
		notifyDataSetChanged();
	}

	/**
	 * Appends without clearing, so a further page of orders goes below those already shown. Orders
	 * repeated in the input are kept.
	 */
	public final void appendOrders(List<ProductOrder> orders) {
		this.orders.addAll(orders);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public final Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ProductOrder order = orders.get(position);
		if (order == null) {
			convertView = null;
		} else {

			ProductOrderViewHolder vh = new ProductOrderViewHolder(this);
			// The holder built above is filled in only for a new row. A recycled row uses the
			// holder already stored in its tag instead.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.scorecity_productorder_item, null);

				vh.descView = (TextView) convertView.findViewById(R.id.orderDespTextView);
				vh.orderNumView = (TextView) convertView.findViewById(R.id.orderNumTextView);
				vh.addTimeView = (TextView) convertView.findViewById(R.id.addTimeTextView);
				vh.shipStateView = (TextView) convertView.findViewById(R.id.shipStateTextView);
				convertView.setTag(vh);
			} else {
				vh = (ProductOrderViewHolder) convertView.getTag();
			}

			// Name and score are joined with no separator and followed by "积分". For example, name
			// "Cup" with score 200 gives "Cup200积分".
			vh.descView.setText(order.getProduct().getpName()
					+ order.getProduct().getScore() + "积分");
			vh.orderNumView.setText("订单号：" + order.getOrderId());
			vh.addTimeView.setText(DateUtil.formatTimestamp(order.getTime(),
					"yyyy-MM-dd"));
			// Only state 1 reads as awaiting shipment. Every other value, including 0 or an
			// unknown code, is shown as shipped.
			vh.shipStateView.setText(order.getState() == 1 ? "待发货" : "已发货");
		}
		return convertView;
	}

}
