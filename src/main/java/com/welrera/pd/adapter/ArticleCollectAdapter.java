package com.welrera.pd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.b.f_2;
import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.ArticleCollectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for collected articles; each row shows the picture, title and description of the
 * entry's content model.
 */
public final class ArticleCollectAdapter extends BaseAdapter {
	private ArrayList<ArticleCollectEntity> items;
	private LayoutInflater inflater;
	/** 照片显示选项 */
    private d_2 imageOptions;

	public ArticleCollectAdapter(Context context) {
		super();
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = new ArrayList<ArticleCollectEntity>();
		inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Display options shared by every row; the home_list_default drawable is used for all
        // three placeholder slots.
        imageOptions = new e_2()
                .b(R.drawable.home_list_default)
                .c(R.drawable.home_list_default).a().b().c()
                .d(com.b.a.b.a.e.IN_SAMPLE_POWER_OF_2$641b8ab2)
                .a(Bitmap.Config.ARGB_8888)
                .a(new com.b.a.b.c.d())
                .a(R.drawable.home_list_default)
                .d();
	}
	
	
	/**
	 * Clears and refills the same list object rather than replacing it, so the list stays
	 * non-null; a null argument throws from addAll.
	 */
	public final void replaceItems(List<ArticleCollectEntity> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Adds to the end of the current rows; passing an empty list only triggers a redraw.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        View view;
        
        // Throws IndexOutOfBoundsException if the position lies outside the current list.
        ArticleCollectEntity entity = items.get(position);

        // A null entry makes this method return a null view.
        if (entity == null) {
            view = null;
        } else {
            // This holder is replaced by the tagged one when a row is reused, so it only survives
            // for newly inflated rows.
            CollectViewHolder holder = new CollectViewHolder(this);
            if (convertView == null) {
                view = inflater.inflate(R.layout.articlelist_item, null);
                holder.imageView = (ImageView) view.findViewById(R.id.lictip);
                holder.titleView = (TextView) view.findViewById(R.id.titile);
                holder.descView = (TextView) view.findViewById(R.id.description);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (CollectViewHolder) view.getTag();
            }
            // With no content model, a reused row keeps the picture and text of whatever entry it
            // showed before.
            if (entity.getContentModel() != null) {
                f_2.a().a(entity.getContentModel().getImgurl(), holder.imageView, imageOptions);
                holder.titleView.setText(entity.getContentModel().getTitile());
                holder.descView.setText(entity.getContentModel().getDescription());
            }
            
        }
        return view;
    }

}
