/*
 * Lists questions, each showing the asker's avatar and name, a shortened content preview, a sort
 * date and an unread count. Entities come in through replaceItems, appendItems or setEntity, and
 * each call is followed by notifyDataSetChanged. getView inflates item_for_simple_qustion only
 * when no recycled row is given, and keeps its views in a QuestionViewHolder tag. The content is
 * first cut before any URL by QuestionLibs.getTextBeforeUrl, then limited to 20 characters.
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
import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.ArcticalEntity;
import com.welrera.pd.MyView.MyGridView;
import com.welrera.pd.MyView.RoundedBitmapDisplayer;
import com.welrera.pd.net.QuestionLibs;

import java.util.ArrayList;
import java.util.List;

public final class QuestionListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Rounded-avatar options with user_img_default for loading, failure and an empty URI; this
     * placeholder also covers entities that have no user.
     */
    DisplayImageOptions imageOptions;
    private List<ArcticalEntity> entities;

    public QuestionListAdapter(Context context) {
        super();
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        entities = new ArrayList<ArcticalEntity>();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.user_img_default)
                .showImageOnFail(R.drawable.user_img_default).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer())
                .showImageOnLoading(R.drawable.user_img_default)
                .build();
    }

    /**
     * Replaces one entry in place and refreshes. position must be below getCount, or ArrayList.set
     * throws IndexOutOfBoundsException.
     */
    public final void setEntity(ArcticalEntity entity, int position) {
        this.entities.set(position, entity);
        notifyDataSetChanged();
    }

    public final void replaceItems(List<ArcticalEntity> list) {
        entities.clear();
        entities.addAll(list);
        notifyDataSetChanged();
    }

    public final void appendItems(List<ArcticalEntity> list) {
        entities.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        QuestionViewHolder holder;

        ArcticalEntity entity = entities.get(position);

        if (entity == null) {
            view = null;
        } else {
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_for_simple_qustion, null);
                // The holder is built and its views looked up only once per inflated row; recycled
                // rows reuse the holder from the tag.
                holder = new QuestionViewHolder(this);
                holder.gridView = (MyGridView) view
                        .findViewById(R.id.myGridView1);
                holder.avatarView = (ImageView) view
                        .findViewById(R.id.userImageView);
                holder.nickNameView = (TextView) view
                        .findViewById(R.id.nickNameTextView);
                holder.contentView = (TextView) view
                        .findViewById(R.id.contentTextView);
                holder.timeView = (TextView) view
                        .findViewById(R.id.sendTimeTextView);
                holder.unreadView = (TextView) view
                        .findViewById(R.id.notreadCountTextView);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (QuestionViewHolder) view.getTag();
            }

            String strContent = QuestionLibs.getTextBeforeUrl(entity.getTxt());

            // Without a user the avatar shows the empty-URI placeholder, as the name below shows "暂无".
            ImageLoader.getInstance().displayImage(entity.getUser() != null ? entity.getUser().getUser_img() : null,
                    holder.avatarView, imageOptions);
            // Limits the preview to 20 characters. For example, a 25-character preview becomes its
            // first 20 characters, and one of 20 or fewer is shown whole.
            holder.contentView
                    .setText(strContent.length() > 20 ? strContent.substring(0,
                            20) : strContent);
            holder.nickNameView
                    .setText((entity.getUser() != null) ? entity.getUser()
                            .getRealname() : "暂无");
            // The sort date is shown exactly as the entity gives it.
            holder.timeView.setText(entity.getSort_date());
            // Concatenating with an empty string turns the count into text; passing it directly
            // would select setText(int), which treats the value as a string resource id. Hiding
            // the view at 0 keeps a recycled row from showing the previous item's count.
            holder.unreadView.setText(entity.getUnReadj() + "");
            if (entity.getUnReadj() == 0) {
                holder.unreadView.setVisibility(View.GONE);
            } else {
                holder.unreadView.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

}
