/*
 * Backs a list of expert comments, replacing or appending to one internal list and notifying the
 * view after each change. getView reuses rows through a CommentViewHolder kept in the view tag. It
 * formats the comment date as yyyy-MM-dd through DateUtil and prefixes the body, user name and
 * question text with fixed labels. It also cuts the question text at its URL with
 * QuestionLibs.getTextBeforeUrl. The mode passed at construction decides whether the question line
 * is hidden or shown.
 */
package com.welrera.pd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.HomeExpertCommentInfo;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.DateUtil;
import com.welrera.pd.net.QuestionLibs;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家评论列表的适配器 继承 BaseAdapter
 * 
 * 
 */
public final class CommentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<HomeExpertCommentInfo> comments;// 存储的实体对象集合
	/**
	 * Mode 1 hides the question line and mode 2 shows it; any other value leaves the visibility
	 * the inflated or recycled row already had.
	 */
	private int mode; // 标识是是否显示问题内容
	private Context context;

	// 构造评价列表适配器
	public CommentAdapter(Context context, int mode) {
		// 获取LayoutInflater对象
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		comments = new ArrayList<HomeExpertCommentInfo>();
		this.context = context;
		this.mode = mode;

	}

	/**
	 * 设置插入评论列表
	 * 
	 * @param comments
	 */
	public void setComments(List<HomeExpertCommentInfo> comments) {
		this.comments.clear();
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	/**
	 * 添加评论
	 * 
	 * @param comments
	 */
	public void addComments(List<HomeExpertCommentInfo> comments) {
		// Appends without removing duplicates; use setComments to replace the contents.
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not tied to particular comments.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeExpertCommentInfo info = comments.get(position);
		long time;
		User user;

		CommentViewHolder holder;
		if (convertView == null) {
			holder = new CommentViewHolder(this);
			// 关联item布局
			convertView = inflater.inflate(R.layout.comment_item, null);

			// 装载item关联控件
			holder.userNameView = (TextView) convertView
					.findViewById(R.id.userNameTextView);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.UserCommentTimeTextView);
			holder.commentContentView = (TextView) convertView
					.findViewById(R.id.UserCommentContentTextView);
			holder.questionContentView = (TextView) convertView
					.findViewById(R.id.UserQuestionContentTextView);

			// The holder stored in the tag is read back in the else branch whenever this row is
			// recycled.
			convertView.setTag(holder);
		} else {

			holder = (CommentViewHolder) convertView.getTag();
		}

		// The numeric date is converted with String.valueOf before formatting, because
		// DateUtil.formatTimestamp is given a String.
		time = info.getDate();
		user = info.getParentUser();
		
		holder.timeView.setText(DateUtil.formatTimestamp(
				String.valueOf(time), "yyyy-MM-dd"));
		holder.commentContentView.setText("评价："
				+ ("".equals(info.getBody()) ? "暂无评论" : info.getBody()));
		// getParentUser() and getContent() are dereferenced without checks, so both must be
		// non-null for every comment.
		holder.userNameView.setText("用户：" + user.getRealname());
		holder.questionContentView.setText("问题："
				+ QuestionLibs.getTextBeforeUrl(info.getContent().getTxt()));
		

		
		// Visibility is set on every bind rather than at inflation, so recycled rows always match
		// the adapter's mode.
		if (mode == 1){
			holder.questionContentView.setVisibility(View.GONE);
		}
		
		if (mode == 2){
			holder.questionContentView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
