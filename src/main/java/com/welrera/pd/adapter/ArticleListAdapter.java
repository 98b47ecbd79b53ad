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
import com.welrera.pd.Entity.ArcticalEntity;

import java.util.ArrayList;

/**
 * List adapter for articles, showing image, title and description per row.
 */
public final class ArticleListAdapter extends BaseAdapter {
    private ArrayList<ArcticalEntity> items;
    private LayoutInflater inflater;
    private Context context;
    /** 照片显示选项 */
    private d_2 imageOptions;

    public ArticleListAdapter(Context context) {
        super();
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<ArcticalEntity>();
        this.context = context;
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
     * Reuses the same list; a null argument throws from addAll.
     */
    public final void replaceItems(ArrayList<ArcticalEntity> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Adds rows to the end of the list; a null argument throws.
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

        // Throws for an out-of-range position; a null entity yields a null view.
        ArcticalEntity entity = items.get(position);

        if (entity == null) {
            view = null;
        } else {
            // Discarded in favour of the tagged holder when convertView is reused.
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
            // All three fields are set every time, so reused rows never show the previous article.
            f_2.a().a(entity.getImgurl(), holder.imageView, imageOptions);
            holder.titleView.setText(entity.getTitile());
            holder.descView.setText(entity.getDescription());
        }
        return view;
    }

}
