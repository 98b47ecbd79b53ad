/*
 * Backs a list of users, shown with the same item_for_professorlist row layout as the expert
 * project list. setUsers replaces and addUsers appends to one internal list, and each is followed
 * by notifyDataSetChanged. getView caches the row's child views in a UserViewHolder tag and loads
 * the avatar through the ImageLoader singleton with a rounded display and default placeholders. It
 * then fills the name, specialty, workplace, recommendation and title directly from each User.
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
import com.welrera.pd.Entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表的适配器：继承BaseAdapter
 * 
 * 
 */
public final class UserAdapter extends BaseAdapter {

	// 声明所需变量：专家列表I适配器
	private LayoutInflater inflater;
	/**
	 * Allocated once and only cleared or added to afterwards, so callers' lists are copied in
	 * rather than referenced.
	 */
	private List<User> users; // 存储的实体对象集合
	private Context context; // 上下文
	/**
	 * Built once for all rows; the default avatar covers loading, an empty URI and failure, and
	 * resetViewBeforeLoading clears recycled avatars.
	 */
	private DisplayImageOptions displayOptions; // 图片配置 

	// 构造函数：构造专家列表UI适配器
	public UserAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		users = new ArrayList<User>();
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
	 * 设置插入用户列表
	 * 
	 * @param users
	 */
	public void setUsers(List<User> users) {
		// Replaces the contents; a null argument throws from addAll.
		this.users.clear();
		this.users.addAll(users);
		notifyDataSetChanged();
	}

	/**
	 * 追加专家列表
	 * 
	 * @param users
	 */
	public void addUsers(List<User> users) {
		// Used for paging: new users go after the current ones, and repeated users appear twice.
		this.users.addAll(users);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取当前位置的数据实体
		User item = users.get(position);
		if (item == null) {
			return null;
		} else {
			// This holder is kept only when a row is inflated; recycled rows use the one from
			// their tag.
			UserViewHolder userViewHolder = new UserViewHolder(this);
			if (convertView == null) {

				// 关联item布局
				convertView = inflater.inflate(R.layout.item_for_professorlist,
						null);

				// 装载item关联控件
				userViewHolder.avatarView = (ImageView) convertView
						.findViewById(R.id.imageView1);
				userViewHolder.nameView = (TextView) convertView
						.findViewById(R.id.textView1);
				userViewHolder.expertGoodView = (TextView) convertView
						.findViewById(R.id.expertGoodTextView);
				userViewHolder.workAddressView = (TextView) convertView
						.findViewById(R.id.workAddressTextView);
				userViewHolder.recommendView = (TextView) convertView
						.findViewById(R.id.recommendTextView);
				userViewHolder.openServiceView = (TextView) convertView
						.findViewById(R.id.openServiceTextView);
				userViewHolder.workLevelView = (TextView) convertView
						.findViewById(R.id.workLevelTextView);

				// Storing the holder in the tag lets later binds skip the seven findViewById
				// calls.
				convertView.setTag(userViewHolder);
			} else {
				userViewHolder = (UserViewHolder) convertView.getTag();
			}

			// 进行相关赋值
			ImageLoader.getInstance().displayImage(item.getUser_img(), userViewHolder.avatarView, displayOptions);
			userViewHolder.nameView.setText(item.getRealname());
			userViewHolder.expertGoodView.setText("擅长领域："
					+ item.getEspertgood());
			userViewHolder.workAddressView.setText("所在单位："
					+ item.getWorkaddress());
			// The empty-string concatenation makes the recommendation text, avoiding the
			// setText(int) overload that treats an int as a resource id.
			userViewHolder.recommendView.setText(item.getRecomment() + "");
			// The work title is passed straight through from the User.
			userViewHolder.workLevelView.setText(item.getWorklevel());
		}

		return convertView;
	}
}
