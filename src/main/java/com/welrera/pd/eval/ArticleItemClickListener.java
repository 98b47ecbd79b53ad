/*
 * Turns a tap on an article row into an Intent for Arctrcticalivity, reading the row's
 * ArcticalEntity from the fragment's adapter and passing its id, title, description and image
 * address as extras.
 */
package com.welrera.pd.eval;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welrera.parenttodoctor.Arctrcticalivity;
import com.welrera.pd.Entity.ArcticalEntity;

/**
 * Opens the tapped article of a channel list; the aid is sent as a string.
 */
final class ArticleItemClickListener implements AdapterView.OnItemClickListener {
	final ArticleListFragment fragment;

	ArticleItemClickListener(ArticleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly as the adapter index, and the cast expects every item to
		// be an ArcticalEntity.
		ArcticalEntity article = (ArcticalEntity) fragment.adapter.getItem(position);
		Intent intent = new Intent(fragment.getActivity(), Arctrcticalivity.class);
		intent.putExtra("aid", article.getContent_id() + "");
		intent.putExtra("title", article.getTitile());
		intent.putExtra("description", article.getDescription());
		intent.putExtra("imageUrl", article.getImgurl());
		fragment.startActivity(intent);
	}
}
