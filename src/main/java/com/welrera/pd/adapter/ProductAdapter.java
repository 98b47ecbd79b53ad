/*
 * Binds a list of points-store products to rows of the item_for_scorecity layout for a ListView.
 * setProducts replaces the adapter's own list and redraws the view. getView reuses rows through a
 * ProductViewHolder kept as the row tag and fills each row with the name, the score, a crossed-out
 * market price and a rounded image. Images load through the global ImageLoader, which has to be
 * initialised before the first row is bound.
 */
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

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.Product;
import com.welrera.pd.MyView.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/** 积分城产品的Adapter */
public final class ProductAdapter extends BaseAdapter {

	/**
	 * Created once in the constructor and never replaced. Callers' elements are copied into it, so
	 * later changes to a caller's list reach the view only through another setProducts call.
	 */
	private List<Product> products;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Every row shares these options. The default avatar shows while loading, for an empty path
	 * and on failure. resetViewBeforeLoading clears a recycled ImageView so it does not briefly
	 * show the previous row's picture.
	 */
	DisplayImageOptions displayOptions;

	public ProductAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		products = new ArrayList<Product>();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.user_img_default)
				.showImageOnFail(R.drawable.user_img_default).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer()).showImageOnLoading(R.drawable.user_img_default)
				.build();
	}

	/**
	 * Clears the list before adding, so the call replaces the current items rather than appending
	 * to them.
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
		// The position is used as the id, so an item's id changes when setProducts reorders or
		// replaces the list.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Product p = products.get(position);
		if (p == null) {
			convertView = null;
		} else {
			// Only a freshly inflated row gets a new holder. A recycled convertView already
			// carries one from an earlier call, and the cast below relies on that.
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
			vh.priceView.setText(p.getScore()+"");
			vh.marketPriceView.setText(p.getMarketPrice()+"");
			// The strike-through is added to the paint's existing flags on each bind, so recycled
			// rows keep the market price crossed out.
			vh.marketPriceView.getPaint().setFlags(vh.marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
			// The image path is loaded as given, with no base address prepended, through the
			// rounded display options built in the constructor.
			ImageLoader.getInstance().displayImage(p.getpImage(), vh.imageView, displayOptions);
		}

		return convertView;
	}

}
