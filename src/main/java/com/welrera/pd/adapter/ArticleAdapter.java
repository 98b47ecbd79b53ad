/*
 * Backs a list of article replies: setArticles replaces the contents of one internal list and
 * addArticles appends to it, and each then calls notifyDataSetChanged so the list view asks for
 * getCount and getView again. getView inflates the review_item row only when no recycled view is
 * passed in. It caches the row's four child views in an ArticleReplyViewHolder stored as the view
 * tag, and on reuse reads them back from that tag. Avatars load asynchronously through the shared
 * ImageLoader singleton, with a rounded display and a default drawable shown while loading, for an
 * empty URI and on failure.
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
import com.welrera.pd.Entity.ArcticalPlntity;

import java.util.ArrayList;

/**
 * 文章回复列表满足BaseAdapter的适配器
 * 
 */
public final class ArticleAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * Allocated in the constructor and afterwards only changed in place, so callers' lists are
	 * copied into it rather than kept by reference.
	 */
	private ArrayList<ArcticalPlntity> articles; // 存储的实体对象集合
	private Context context;
	/**
	 * Built once and reused for every row; resetViewBeforeLoading clears a recycled avatar before
	 * its new image arrives, and IN_SAMPLE_POWER_OF_2 decodes at a power-of-two downsample.
	 */
	private DisplayImageOptions displayOptions; // 图片配置 

	public ArticleAdapter(Context context) {
		articles = new ArrayList<ArcticalPlntity>();
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 创建UIL图片异步加载配置对象
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.user_img_default)
				.showImageOnFail(R.drawable.user_img_default).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new com.welrera.pd.MyView.RoundedBitmapDisplayer()).showImageOnLoading(R.drawable.user_img_default)
				.build();
	}

	/**
	 * 设置插入评论列表
	 * 
	 * @param articles
	 */
	public void setArticles(ArrayList<ArcticalPlntity> articles) {
		// Clearing first makes this a replacement rather than an append; the argument must be
		// non-null, since ArrayList.addAll throws on null.
		this.articles.clear();
		this.articles.addAll(articles);
		notifyDataSetChanged();
	}

	/**
	 * 添加评论
	 * 
	 * @param articles
	 */
	public void addArticles(ArrayList<ArcticalPlntity> articles) {
		// Appends after the existing rows, so adding the same replies twice shows them twice.
		this.articles.addAll(articles);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return articles == null ? 0 : articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id refers to a different reply after setArticles
		// reorders or replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取当前位置的数据实体
		ArcticalPlntity item = articles.get(position);
		if (item == null) {
			return null;
		} else {
			// The new holder is kept only when a row is inflated below; in the recycled branch it
			// is replaced by the holder stored in the tag.
			ArticleReplyViewHolder holder = new ArticleReplyViewHolder(this);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.review_item, null);

				//装载item关联控件
				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.textView2);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.textView3);
				
				// Keeping the holder in the tag lets later binds of this row skip the findViewById
				// lookups.
				convertView.setTag(holder);
			} else {
				holder = (ArticleReplyViewHolder) convertView
						.getTag();
			}

			// 进行相关赋值
			ImageLoader.getInstance().displayImage(item.getUser().getUser_img(),
					holder.avatarView, displayOptions);
			// getUser() must be non-null, because the avatar call above already dereferences it.
			holder.nameView.setText(item.getUser().getRealname());
			holder.contentView.setText(item.getText());
			holder.timeView.setText(item.getReply_time());
			
		}
		return convertView;
	}

}
