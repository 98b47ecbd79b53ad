/*
 * Shows a grid of picture URLs loaded with ImageLoader's default display options, and opens
 * ShowPictureActivity for the tapped one. replaceUrls swaps in a new list and refreshes. getCount
 * decides, according to displayMode, how many of the URLs become cells. getView binds each cell
 * and attaches an ImageClickListener that calls back into openPicture.
 */
package com.welrera.pd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.parenttodoctor.R;
import com.welrera.parenttodoctor.ShowPictureActivity;

import java.util.ArrayList;
import java.util.List;

public final class ImageGridAdapter extends BaseAdapter {
    private ArrayList<String> urls;
    private LayoutInflater inflater;
    private Context context;
    /**
     * In getCount only the values 0 and 1 produce cells; any other value yields 0. The constructor
     * sets it to 1, and nothing shown here changes it.
     */
    private int displayMode;

    public ImageGridAdapter(Context context) {
        super();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        urls = new ArrayList<String>();
        this.context = context;
        displayMode = 1;
    }

    /**
     * Sends the URL under the extra key showPicUrl, the same key PictureClickListener uses. trim
     * strips surrounding whitespace, and a null url throws here.
     */
    protected final void openPicture(String url) {
        Intent intent = new Intent(context, ShowPictureActivity.class);
        intent.putExtra("showPicUrl", url.trim());
        context.startActivity(intent);
    }

    public final void replaceUrls(List<String> list) {
        urls.clear();
        urls.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (urls != null) {
            // mode 0 shows at most three pictures, mode 1 shows all of them
            if (displayMode == 0) {
                // For example, 5 URLs give 3 cells and 2 URLs give 2.
                count = (urls.size() <= 3) ? urls.size() : 3;
            } else if (displayMode == 1) {
                count = urls.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        String url = urls.get(position);

        if (url == null) {
            // A null URL yields a null cell view.
            view = null;
        } else {
            ImageViewHolder holder = new ImageViewHolder(this);
            if (convertView == null) {
                view = inflater.inflate(R.layout.simple_image, null);
                holder.imageView = (ImageView) view
                        .findViewById(R.id.simpleImage);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ImageViewHolder) view.getTag();
            }
            // The URL is trimmed here, as in openPicture, while the listener keeps the untrimmed
            // string.
            ImageLoader.getInstance().displayImage(url.trim(), holder.imageView);
            holder.imageView.setOnClickListener(new ImageClickListener(this, url));
        }

        return view;
    }

}
