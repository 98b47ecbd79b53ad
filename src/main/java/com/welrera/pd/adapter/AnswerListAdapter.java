/*
 * Backs a list of answer entries. Callers load ArcticalPlntity items through replaceItems or
 * appendItems, and each of these calls notifyDataSetChanged. getView builds every row from
 * scratch. A row shows either a picture, loaded by ImageLoader and opening PictureClickListener on
 * tap, or plain text, which CopyTextLongClickListener copies on long press; every row also shows a
 * relative time. Rows whose getIs_zhuanjia() is 1 also get a rounded avatar that opens
 * ProfessorClickListener.
 */
package com.welrera.pd.adapter;

import android.app.Activity;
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
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.ArcticalPlntity;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.RoundedBitmapDisplayer;
import com.welrera.pd.Tools.DateUtil;
import com.welrera.pd.net.QuestionLibs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AnswerListAdapter extends BaseAdapter {
    private ArrayList<ArcticalPlntity> items;
    private LayoutInflater inflater;

    private MyListView listView;

    /**
     * Host activity. The click listeners reach it through owner.activity to start activities and
     * to get the clipboard service, so it must stay the hosting Activity for as long as the rows
     * exist.
     */
    Activity activity;
    public AnswerListAdapter(Activity activity, MyListView listView) {
        super();
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<ArcticalPlntity>();
        this.listView = listView;
        this.activity = activity;
        // The avatar options show user_img_default while loading, on failure and for an empty URI.
        // They round the bitmap with RoundedBitmapDisplayer and cache it in memory and on disk.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.user_img_default)
                .showImageOnFail(R.drawable.user_img_default).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer())
                .showImageOnLoading(R.drawable.user_img_default)
                .build();
        
        // These differ from the avatar options only in the displayer, which here is
        // CircleBitmapDisplayer.
        pictureOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.user_img_default)
                .showImageOnFail(R.drawable.user_img_default).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new CircleBitmapDisplayer())
                .showImageOnLoading(R.drawable.user_img_default)
                .build();
    }

    /**
     * Clears the list first, then copies the given entries into the adapter's own list, so later
     * changes to the caller's list do not show. A null list throws from addAll after the old items
     * are already gone.
     */
    public final void replaceItems(List<ArcticalPlntity> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Adds the entries after the current ones and refreshes. For example, 10 items plus a page of
     * 10 gives getCount 20.
     */
    public final void appendItems(List<ArcticalPlntity> list) {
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
        // Ids are just positions, so they change whenever replaceItems swaps the data.
        return position;
    }
    /**
     * Shared field that every getView call overwrites; afterwards it refers only to the views of
     * the most recently built row.
     */
    AnswerViewHolder holder = null;
    DisplayImageOptions avatarOptions;
    DisplayImageOptions pictureOptions;
    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        // convertView is replaced by a freshly inflated layout in both branches below. It stays as
        // the row only when getIs_zhuanjia() is neither 1 nor 0.
        View view = convertView;
        ArcticalPlntity plntity = items.get(position);
        holder = new AnswerViewHolder(this);
        // experts and ordinary users use different row layouts, inflated anew for every row
        if (plntity.getIs_zhuanjia() == 1) {
            view = inflater.inflate(R.layout.myuseranswer_zj_item, null);
            holder.avatarView = (ImageView)view.findViewById(R.id.userImageView);
        } else {
            if (plntity.getIs_zhuanjia() == 0) {
                view = inflater.inflate(R.layout.myuseranswer_yh_item, null);
            }
        }
        // Both layouts must contain these three ids, because they are looked up whichever branch
        // was taken.
        holder.pictureView = (ImageView)view.findViewById(R.id.showPicImageView);
        holder.waitingView = (TextView)view.findViewById(R.id.waitingAnswerTextView);
        holder.timeView = (TextView)view.findViewById(R.id.publishTimeTextView);

        System.out.println("imageurl:" + plntity.getText());
        // When containsUrl returns true, the answer text itself is used as the image URI;
        // otherwise the text is shown in waitingView.
        if (QuestionLibs.containsUrl(plntity.getText())) {
            holder.waitingView.setVisibility(View.GONE);
            holder.pictureView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(plntity.getText(), holder.pictureView, pictureOptions);
            holder.pictureView.setOnClickListener(new PictureClickListener(this, plntity));
        } else {
            holder.pictureView.setVisibility(View.GONE);
            holder.waitingView.setVisibility(View.VISIBLE);
            holder.waitingView.setText(plntity.getText());
            holder.waitingView.setOnLongClickListener(new CopyTextLongClickListener(this, plntity));
        }
        // avatarView is bound only in the matching branch above, so this condition has to stay
        // identical to that one.
        if (plntity.getIs_zhuanjia() == 1) {
            ImageLoader.getInstance().displayImage(plntity.getUser().getUser_img(), holder.avatarView, avatarOptions);
            holder.avatarView.setOnClickListener(new ProfessorClickListener(this, plntity));
        }
        // The creation time is compared with the current time after DateUtil.formatDate has
        // formatted it, so both values reach describeRelativeMinutes as DateUtil-formatted
        // strings.
        String timeinfo = DateUtil.describeRelativeMinutes(
                plntity.getCreate_time(), DateUtil.formatDate(new Date()));
        holder.timeView.setText(timeinfo);
        return view;
    }
}
