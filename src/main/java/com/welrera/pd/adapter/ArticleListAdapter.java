/*
 * Shows a plain list of articles, where each ArcticalEntity supplies an image URL, a title and a
 * description. Lists arrive through replaceItems or appendItems, which accept only ArrayList and
 * refresh the view. getView recycles rows through the ArticleViewHolder kept in the view tag.
 * Images load through ImageLoader, with home_list_default shown while loading, on failure and for
 * an empty URI.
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
import com.welrera.pd.Entity.ArcticalEntity;

import java.util.ArrayList;

public final class ArticleListAdapter extends BaseAdapter {
    private ArrayList<ArcticalEntity> items;
    private LayoutInflater inflater;
    private Context context;
    /** 照片显示选项 */
    private DisplayImageOptions imageOptions;

    public ArticleListAdapter(Context context) {
        super();
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<ArcticalEntity>();
        this.context = context;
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
     * Clears, then copies the entries into the adapter's own list, so later changes to the
     * caller's list do not show.
     */
    public final void replaceItems(ArrayList<ArcticalEntity> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Adds the entries after the current ones. For example, 10 plus 10 gives getCount 20.
     */
    public final void appendItems(ArrayList<ArcticalEntity> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        View view;

        ArcticalEntity entity = items.get(position);

        if (entity == null) {
            // A null entry yields a null row view instead of an inflated one.
            view = null;
        } else {
            // This holder survives only for a freshly inflated row; a recycled row uses the holder
            // stored in its tag.
            ArticleViewHolder holder = new ArticleViewHolder(this);
            if (convertView == null) {
                view = inflater.inflate(R.layout.articlelist_item, null);
                holder.imageView = (ImageView) view.findViewById(R.id.lictip);
                holder.titleView = (TextView) view.findViewById(R.id.titile);
                holder.descView = (TextView) view.findViewById(R.id.description);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ArticleViewHolder) view.getTag();
            }
            // All three views are rewritten so that a recycled row drops the old article. A null
            // image URL falls back to the empty-URI placeholder.
            ImageLoader.getInstance().displayImage(entity.getImgurl(), holder.imageView, imageOptions);
            holder.titleView.setText(entity.getTitile());
            holder.descView.setText(entity.getDescription());
        }
        return view;
    }

}
