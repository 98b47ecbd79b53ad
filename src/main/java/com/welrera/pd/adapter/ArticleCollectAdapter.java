/*
 * Feeds a list of saved articles, where each ArticleCollectEntity wraps a content model holding
 * the image URL, title and description. Data enters through replaceItems or appendItems, and both
 * refresh the list. getView reuses recycled rows through the CollectViewHolder kept in the view
 * tag, then fills them from the content model. It inflates the same articlelist_item layout that
 * ArticleListAdapter uses.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.ArticleCollectEntity;

import java.util.ArrayList;
import java.util.List;

public final class ArticleCollectAdapter extends BaseAdapter {
	private ArrayList<ArticleCollectEntity> items;
	private LayoutInflater inflater;
	/** 照片显示选项 */
    private DisplayImageOptions imageOptions;

	public ArticleCollectAdapter(Context context) {
		super();
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = new ArrayList<ArticleCollectEntity>();
		inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // home_list_default is shown while loading, on failure and for a null URI. The empty-model
        // branch in getView relies on this to show the placeholder.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.home_list_default)
                .showImageOnFail(R.drawable.home_list_default).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .showImageOnLoading(R.drawable.home_list_default)
                .build();
	}
	
	
	/**
	 * Clears, then copies the entries, so the adapter never holds the caller's list. An empty list
	 * leaves the view blank.
	 */
	public final void replaceItems(List<ArticleCollectEntity> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Adds the entries after the existing ones. For example, 15 items plus 5 gives getCount 20,
     * then the list refreshes.
     */
    public final void appendItems(List<ArticleCollectEntity> list) {
        items.addAll(list);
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
        // Ids are positions, so they shift after replaceItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        View view;
        
        ArticleCollectEntity entity = items.get(position);

        // A null entry yields a null row view instead of an inflated one.
        if (entity == null) {
            view = null;
        } else {
            // This new holder is kept only when a row is inflated; a recycled row brings back the
            // holder stored in its tag.
            CollectViewHolder holder = new CollectViewHolder(this);
            if (convertView == null) {
                view = inflater.inflate(R.layout.articlelist_item, null);
                holder.imageView = (ImageView) view.findViewById(R.id.lictip);
                holder.titleView = (TextView) view.findViewById(R.id.titile);
                holder.descView = (TextView) view.findViewById(R.id.description);
                // Storing the holder in the tag lets later calls for this row skip the
                // findViewById lookups.
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (CollectViewHolder) view.getTag();
            }
            // With no content model, a reused row is cleared to the placeholder and empty text.
            if (entity.getContentModel() != null) {
                // All three views are set on every call, because a recycled row still shows the
                // previous item's image and text.
                ImageLoader.getInstance().displayImage(entity.getContentModel().getImgurl(), holder.imageView, imageOptions);
                holder.titleView.setText(entity.getContentModel().getTitile());
                holder.descView.setText(entity.getContentModel().getDescription());
            } else {
                ImageLoader.getInstance().displayImage(null, holder.imageView, imageOptions);
                holder.titleView.setText("");
                holder.descView.setText("");
            }
            
        }
        return view;
    }

}
