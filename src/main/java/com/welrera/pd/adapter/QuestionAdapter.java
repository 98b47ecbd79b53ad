/*
 * Feeds the scenario Q&A list, turning each entry into a qa_listview_item row. A row shows a
 * coloured "家长提问：" prefix before the question text, the answering expert's name, their comment and
 * a rounded avatar. setEntities replaces the adapter's own list and appendEntities extends it;
 * both then redraw. Tapping an avatar goes through QaItemClickListener, which reads this adapter's
 * context field to start the next screen.
 */
package com.welrera.pd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.QAcontentListEntity;
import com.welrera.pd.MyView.RoundedBitmapDisplayer;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.QuestionLibs;

import java.util.ArrayList;
import java.util.List;

/** 情景问答listview的Adapter */
public final class QuestionAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<QAcontentListEntity> entities;

	public final void setEntities(List<QAcontentListEntity> entities) {
		this.entities.clear();
		this.entities.addAll(entities);
		notifyDataSetChanged();
	}

	/**
	 * Adds a further page after the entries already shown; nothing removes duplicates.
	 */
	public final void appendEntities(List<QAcontentListEntity> entities) {
		this.entities.addAll(entities);
		notifyDataSetChanged();
	}

	/**
	 * Package-visible so that QaItemClickListener can start activities from it.
	 */
	Context context;
	private DisplayImageOptions displayOptions;

	public QuestionAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		entities = new ArrayList<QAcontentListEntity>();
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.user_img_default)
				.showImageOnFail(R.drawable.user_img_default).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer()).showImageOnLoading(R.drawable.user_img_default)
				.build();
	}

	@Override
	public final int getCount() {
		return entities == null ? 0 : entities.size();
	}

	@Override
	public final Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		QAcontentListEntity entity = entities.get(position);
		if (entity == null) {
			convertView = null;
		} else {
			// This holder is filled in only when a row is inflated. A recycled row replaces it
			// with the holder stored in its tag.
			QaViewHolder holder = new QaViewHolder(this);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.qa_listview_item, null);
				holder.avatarView = (ImageView)convertView.findViewById(R.id.imageView1);
				holder.titleView = (TextView)convertView.findViewById(R.id.titile);
				holder.professorNameView = (TextView)convertView.findViewById(R.id.professorName);
				holder.contentView = (TextView)convertView.findViewById(R.id.content);
				convertView.setTag(holder);
			} else {
				holder = (QaViewHolder) convertView.getTag();
			}
			
			String title = "家长提问：";
			String txt = QuestionLibs.getTextBeforeUrl(entity.getContentTxt());
			SpannableStringBuilder titileStr = new SpannableStringBuilder(title + txt);
			// The span runs from index 0 to title.length(), which is 5 here, so only the prefix
			// takes the maingreen colour and the question text keeps the view's own colour.
			// SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing over text inserted at either
			// edge.
			titileStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.maingreen)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// Unlike the product list, the expert image path is treated as relative and prefixed
			// with ApiUrls.jzwwUrl before loading.
			ImageLoader.getInstance().displayImage(ApiUrls.jzwwUrl + entity.getExpertImg(), holder.avatarView, displayOptions);
			holder.titleView.setText(titileStr);
			holder.professorNameView.setText(entity.getRealName());
			holder.contentView.setText(entity.getComment());
			// A new listener is set on every bind. A recycled avatar therefore opens the expert of
			// the row it now shows, not the row it was first created for.
			holder.avatarView.setOnClickListener(new QaItemClickListener(this, entity));
		}

		return convertView;
	}

}
