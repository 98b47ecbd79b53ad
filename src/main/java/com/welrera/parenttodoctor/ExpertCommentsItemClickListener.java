/*
 * Opens the detail screen for a tapped expert comment. The adapter's item at the tapped position
 * is passed to ExpertCommentsDetailActivity as a Serializable extra.
 */
package com.welrera.parenttodoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welrera.pd.Entity.HomeExpertCommentInfo;

/**
 * 专家点评条目的点击监听器
 * @ClassName: ExpertCommentsItemClickListener
 * 
 */
final class ExpertCommentsItemClickListener implements
		AdapterView.OnItemClickListener {
	/** 宿主Activity */
	final ExpertCommentsListActivity activity;

	/**
	 * 构造专家点评条目的点击监听器
	 * @param activity 宿主Activity
	 */
	ExpertCommentsItemClickListener(ExpertCommentsListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 点击条目后触发
	 */
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The cast assumes every adapter item is a HomeExpertCommentInfo.
		HomeExpertCommentInfo comment = (HomeExpertCommentInfo) this.activity.adapter
				.getItem(position);
		Intent intent = new Intent(this.activity,
				ExpertCommentsDetailActivity.class);
		Bundle extras = new Bundle();
		// The key "homeExpertCommentInfo" is the name the detail screen has to use to read the
		// comment back.
		extras.putSerializable("homeExpertCommentInfo", comment);
		intent.putExtras(extras);
		this.activity.startActivity(intent);
	}
}
