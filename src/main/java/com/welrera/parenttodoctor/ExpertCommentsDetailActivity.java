/*
 * Shows one expert comment read from the intent under "homeExpertCommentInfo": its date as
 * "yyyy-MM-dd", the comment body, the rating parent's name and the question text. Each field gets
 * a fixed Chinese label, and no request is made.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.welrera.pd.Entity.HomeExpertCommentInfo;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.DateUtil;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.net.QuestionLibs;

/**
 * 专家评论的详情
 */
public class ExpertCommentsDetailActivity extends Activity{

	private HomeExpertCommentInfo commentInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctorcomment_detail);
		commentInfo = (HomeExpertCommentInfo) getIntent().getSerializableExtra("homeExpertCommentInfo");
		UiHelper.getInstance().initTitleBar(this, "评论详情");
		TextView commentTimeTextView = (TextView)findViewById(R.id.UserCommentTimeTextView);
		TextView commentContentTextView = (TextView)findViewById(R.id.UserCommentContentTextView);
		TextView nickNameTextView = (TextView)findViewById(R.id.userNameTextView);
		TextView questionContentTextView = (TextView)findViewById(R.id.UserQuestionContentTextView);
		// The long timestamp becomes a string because formatTimestamp takes a string; the day
		// alone is shown.
		long commentTime = commentInfo.getDate();
		// The parent user and the content are read without null checks, so both must be present in
		// the passed object.
		User user = commentInfo.getParentUser();
		commentTimeTextView.setText(DateUtil.formatTimestamp(String.valueOf(commentTime),
				"yyyy-MM-dd"));
		commentContentTextView.setText("评价：" + commentInfo.getBody());
		nickNameTextView.setText("用户：" + user.getRealname());
		// Only the text part of the question is shown; any image markup is stripped out by
		// getTextBeforeUrl.
		questionContentTextView.setText("问题：" + QuestionLibs.getTextBeforeUrl(commentInfo.getContent().getTxt()));
	}

}
