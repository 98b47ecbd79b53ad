/*
 * Backs a list of chosen experts together with the services each has opened. setProjects replaces
 * the internal list and notifies the view. getView inflates item_for_professorlist only for a new
 * row, caches seven child views in a ServiceProjectViewHolder tag, and loads the expert avatar
 * through the ImageLoader singleton with rounded, cached display options. It fills the name,
 * workplace, specialty, recommendation and title from the project's user model. The opened
 * services come from the project's business list, joined into one space-separated string.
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
import com.welrera.pd.Entity.MyServiceProject;
import com.welrera.pd.Entity.ServiceProject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我选择的专家列表适配器：继承BaseAdapter
 * 
 * 
 */
public final class ServiceProjectAdapter extends BaseAdapter {

	// 声明所需变量：专家列表I适配器
	private LayoutInflater inflater;
	/**
	 * Allocated once; setProjects copies new projects into it in place.
	 */
	private List<MyServiceProject> projects; // 存储的实体对象集合
	private Context context; // 上下文
	/**
	 * Shared by every row: shows the default avatar while loading, for an empty URI and on
	 * failure, caches in memory and on disk, and clears a recycled avatar before loading.
	 */
	private DisplayImageOptions displayOptions; // 图片配置 

	// 构造函数：构造专家列表UI适配器
	public ServiceProjectAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		projects = new ArrayList<MyServiceProject>();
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
	 * 设置插入服务项目列表
	 * 
	 * @param projects
	 */
	public void setProjects(List<MyServiceProject> projects) {
		// Clear then addAll replaces the whole list; nothing is appended to earlier results.
		this.projects.clear();
		this.projects.addAll(projects);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return projects == null ? 0 : projects.size();
	}

	@Override
	public Object getItem(int position) {
		return projects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取当前位置的数据实体
		MyServiceProject item = projects.get(position);
		// Reset on every bind, so a project with no services shows an empty line rather than a
		// recycled row's previous text.
		String openService ="";
		List<ServiceProject> serviceProjects;
		if (item == null) {
			return null;
		} else {
			// The new holder is kept only when a row is inflated; the recycled branch replaces it
			// with the tagged holder.
			ServiceProjectViewHolder serviceProjectViewHolder = new ServiceProjectViewHolder(this);
			if (convertView == null) {

				// 关联item布局
				convertView = inflater.inflate(R.layout.item_for_professorlist,
						null);

				// 装载item关联控件
				serviceProjectViewHolder.avatarView = (ImageView) convertView
						.findViewById(R.id.imageView1);
				serviceProjectViewHolder.nameView = (TextView) convertView
						.findViewById(R.id.textView1);
				serviceProjectViewHolder.workAddressView = (TextView) convertView
						.findViewById(R.id.workAddressTextView);
				serviceProjectViewHolder.expertGoodView = (TextView) convertView
						.findViewById(R.id.expertGoodTextView);
				serviceProjectViewHolder.recommendView = (TextView) convertView
						.findViewById(R.id.recommendTextView);
				serviceProjectViewHolder.openServiceView = (TextView) convertView
						.findViewById(R.id.openServiceTextView);
				serviceProjectViewHolder.workLevelView = (TextView) convertView
						.findViewById(R.id.workLevelTextView);

				// The tag carries the holder, so later binds of this row skip the seven lookups.
				convertView.setTag(serviceProjectViewHolder);
			} else {
				serviceProjectViewHolder = (ServiceProjectViewHolder) convertView.getTag();
			}

			// 进行相关赋值
			ImageLoader.getInstance().displayImage(item.getUserModel().getUser_img(),
					serviceProjectViewHolder.avatarView, displayOptions);
			// getUserModel() is dereferenced for every field, so it must be non-null.
			serviceProjectViewHolder.nameView.setText(item.getUserModel().getRealname());
			serviceProjectViewHolder.workAddressView.setText("所在单位："
					+ item.getUserModel().getWorkaddress());
			serviceProjectViewHolder.expertGoodView.setText("擅长领域："
					+ item.getUserModel().getEspertgood());
			// Appending "" turns the recommendation value into text; TextView.setText with an int
			// argument would treat it as a string resource id.
			serviceProjectViewHolder.recommendView.setText(item.getUserModel()
					.getRecomment() + "");
			serviceProjectViewHolder.workLevelView
					.setText(item.getUserModel().getWorklevel());
			
			// A null business list leaves openService as the empty string.
			serviceProjects = item.getExpertBusinessReturn();
			if(serviceProjects!=null){
				// Each service name is followed by a space, so services named A and B produce "A B
				// " with a trailing space.
				for (int i = 0; i < serviceProjects.size(); i++)
					openService = openService
						+ serviceProjects.get(i).getExpertServices().getsName() + " ";
			}
			serviceProjectViewHolder.openServiceView.setText(openService);
		}

		return convertView;
	}
}
