package com.welrera.pd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.b.a.e;
import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.b.f_2;
import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.Product;
import com.welrera.pd.MyView.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/** 积分城产品的Adapter */
public final class ProductAdapter extends BaseAdapter {

	private List<Product> products;
	private LayoutInflater inflater;
	private Context context;
	d_2 displayOptions;

	public ProductAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		products = new ArrayList<Product>();
		displayOptions = new e_2()
				.b(R.drawable.user_img_default)
				.c(R.drawable.user_img_default).a()
				.b().c()
				.d(e.IN_SAMPLE_POWER_OF_2$641b8ab2)
				.a(Bitmap.Config.ARGB_8888)
				.a(new RoundedBitmapDisplayer()).a(R.drawable.user_img_default)
				.d();
	}

	/**
	 * Replaces the list with a copy of the given one. Passing null throws from addAll.
	 */
	public final void setProducts(List<Product> products) {
		this.products.clear();
		this.products.addAll(products);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public final Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Product p = products.get(position);
		if (p == null) {
			convertView = null;
		} else {
			// Only freshly inflated rows get a new holder. Recycled rows already carry one, and
			// the tag is read below in both cases.
			if (convertView == null) {	
				convertView = inflater.inflate(R.layout.item_for_scorecity, null);
				ProductViewHolder tag = new ProductViewHolder(this);
				tag.nameView = (TextView) convertView.findViewById(R.id.shopNameTextView);
				tag.priceView = (TextView) convertView.findViewById(R.id.shopPriceTextView);
				tag.imageView = (ImageView) convertView.findViewById(R.id.shopPicImageView);
				tag.marketPriceView = (TextView) convertView.findViewById(R.id.marketPriceTextView);
				convertView.setTag(tag);
			}
	
			ProductViewHolder vh = (ProductViewHolder) convertView.getTag();
			vh.nameView.setText(p.getpName());
			// Concatenating with "" makes a String. An int passed straight to setText would be
			// looked up as a string resource id.
			vh.priceView.setText(p.getScore()+"");
			vh.marketPriceView.setText(p.getMarketPrice()+"");
			// setFlags overwrites every other paint flag with strike-through. It is set on each
			// bind, so recycled rows keep the market price crossed out.
			vh.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
			// The image path is loaded as given, with no base address prepended and no
			// row-specific options.
			f_2.a().a(p.getpImage(), vh.imageView);
		}

		return convertView;
	}

}
