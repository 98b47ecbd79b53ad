/*
 * Keeps the four views of one product row so ProductAdapter.getView can refill a recycled row
 * without looking them up again.
 */
package com.welrera.pd.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** ViewHolder的tag */
public final class ProductViewHolder {

	final ProductAdapter adapter;
	public ProductViewHolder(ProductAdapter adapter){
		this.adapter = adapter;
	}
	
	ImageView imageView;
	TextView nameView;
	TextView priceView;
	TextView marketPriceView;
	
}
