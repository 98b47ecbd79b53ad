/*
 * Forwards a tap on a grid image to ImageGridAdapter.openPicture, passing the URL captured when
 * the cell was built; openPicture trims it.
 */
package com.welrera.pd.adapter;

import android.view.View;

final class ImageClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    private final String url;
    ImageClickListener(ImageGridAdapter adapter, String url) {
        super();
        this.adapter = adapter;
        this.url = url;
    }
    @Override
    public void onClick(View v) {
        adapter.openPicture(url);
    }
}
