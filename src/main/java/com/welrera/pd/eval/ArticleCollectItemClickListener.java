/*
 * Opens the article detail screen for a tapped collected article, or shows a toast instead when
 * the row has no content model.
 */
package com.welrera.pd.eval;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welrera.parenttodoctor.Arctrcticalivity;
import com.welrera.pd.Entity.ArticleCollectEntity;

final class ArticleCollectItemClickListener implements
	AdapterView.OnItemClickListener {
    final ArticleCollectFragment fragment;

    ArticleCollectItemClickListener(ArticleCollectFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {

	Intent intent = new Intent(fragment.getActivity(), Arctrcticalivity.class);
	// Reads the row by the clicked position from the fragment's package-private adapter.
	ArticleCollectEntity article = (ArticleCollectEntity) fragment.adapter.getItem(position);
	// When the content model is null, no activity starts and only the toast is shown.
	if (article.getContentModel() == null) {
	    Toast.makeText(fragment.getActivity(), "该文章已被删除", Toast.LENGTH_SHORT)
		    .show();
	} else {
	    // Each extra goes through String.valueOf, so a null field becomes the text "null" rather
	    // than a null extra.
	    intent.putExtra("aid",
		    String.valueOf(article.getContent_id()));
	    // The title, description and image extras all come from the content model; the content id
	    // has already gone in under aid.
	    intent.putExtra("title",
		    String.valueOf(article.getContentModel().getTitile()));
	    intent.putExtra("description",
		    String.valueOf(article.getContentModel().getDescription()));
	    intent.putExtra("imageUrl",
		    String.valueOf(article.getContentModel().getImgurl()));
	    fragment.startActivity(intent);
	}
    }
}
