/*
 * Read-only screen for a finished question. It reuses its parent's reply loading and paging, and
 * the overridden hooks swap in its own layout, picture-click listener and refresh-done task.
 * Tapping the rate-the-expert button opens DoctorCommentActivity.
 */
package com.welrera.parenttodoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 已完成的提问详情（只读）：问题和专家回复，可去评价专家。
 * 回复的加载和分页同未完成的提问；底部是评价按钮而不是追问栏。
 * 列表用 startActivity 打开本页，finish() 带回的结果无人接收。
 */
public class MyUserAnswer_Detail_FinishActivity extends MyUserAnswer_Detail_Activity {

	@Override
	void initLayout() {
		setContentView(R.layout.activity_myuseranswer_detail_finish);
		findViewById(R.id.commentExpertBtn).setOnClickListener(this);
	}

	@Override
	View.OnClickListener pictureClickListener(String url) {
		return new MyUserAnswerDetailFinishPictureClickListener(this, url);
	}

	@Override
	Runnable refreshDoneTask() {
		return new MyUserAnswerDetailFinishRefreshTask(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.commentExpertBtn) {
			Intent intent = new Intent(this, DoctorCommentActivity.class);
			Bundle bundle = new Bundle();
			// articleInfo is inherited from the parent activity; the comment screen receives it
			// under the "articleInfo" key.
			bundle.putSerializable("articleInfo", articleInfo);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
