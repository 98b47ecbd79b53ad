/*
 * Lists comments, each showing a user name, an amount and the comment text from a
 * SendMindCommentEntity. replaceItems is the only way to load data, and it refreshes the list.
 * getView recycles sendmind_comment_item rows through the SendMindCommentViewHolder stored in the
 * view tag.
 */
package com.welrera.pd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.SendMindCommentEntity;

import java.util.ArrayList;
import java.util.List;

public final class SendMindCommentAdapter extends BaseAdapter {
    private ArrayList<SendMindCommentEntity> items;
    private LayoutInflater inflater;
    private Context context;

    public SendMindCommentAdapter(Context context) {
        super();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<SendMindCommentEntity>();
        this.context = context;
    }

    /**
     * Clears, then copies the entries, so the adapter keeps its own list. A null list throws after
     * the old items are removed.
     */
    public final void replaceItems(List<SendMindCommentEntity> list) {
        items.clear();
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
        // Ids are positions, so they change after replaceItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        View view;

        SendMindCommentEntity entity = items.get(position);

        if (entity == null) {
            // A null entry yields a null row view.
            view = null;
        } else {
            // This holder is used only for a newly inflated row; a recycled row brings back the
            // one stored in its tag.
            SendMindCommentViewHolder holder = new SendMindCommentViewHolder(this);
            if (convertView == null) {
                view = inflater.inflate(R.layout.sendmind_comment_item, null);
                holder.nameView = (TextView) view.findViewById(R.id.userNameTextView);
                holder.moneyView = (TextView) view.findViewById(R.id.sendMindMoneyTextView);
                holder.contentView = (TextView) view.findViewById(R.id.sendMindCommentContentTextView);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (SendMindCommentViewHolder) view.getTag();
            }
            holder.nameView.setText(entity.getUname());
            // Concatenating with an empty string converts the amount to a String before it reaches
            // setText.
            holder.moneyView.setText(entity.getAccount()+"");
            holder.contentView.setText(entity.getDescription());
        }
        return view;
    }

}
