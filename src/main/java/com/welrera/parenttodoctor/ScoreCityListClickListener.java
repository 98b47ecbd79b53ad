/*
 * Opens the product detail page for a tapped entry of the exchange list, passing the Product under
 * the extra key scoreCity.
 */
package com.welrera.parenttodoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welrera.pd.Entity.Product;

/**
 * 产品列表点击监听器
 */
final class ScoreCityListClickListener implements AdapterView.OnItemClickListener {
	final ScoreCityActivity activity;

	ScoreCityListClickListener(final ScoreCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final  AdapterView<?> parent, final View view,
			final  int position, final long id) {
		// Reads from exchangeAdapter, while ScoreCityProductClickListener does the same from
		// hotSaleAdapter with the same key, so the detail page handles both alike.
		final Product product = (Product) activity.exchangeAdapter
				.getItem(position);
		final Intent intent = new Intent(activity,
				ScoreCityDetailActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putSerializable("scoreCity", product);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
