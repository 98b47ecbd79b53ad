/*
 * Opens ProfessorActivity for the expert behind a Q&A row when that row's avatar is tapped. It
 * builds a User from the entry's id, real name and image. That User goes in as the serializable
 * extra "expertInfo", alongside "type" 4. The activity is started from the adapter's context.
 */
package com.welrera.pd.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrera.parenttodoctor.ProfessorActivity;
import com.welrera.pd.Entity.QAcontentListEntity;
import com.welrera.pd.Entity.User;

final class QaItemClickListener implements View.OnClickListener {

	private final QAcontentListEntity entity;
	final QuestionAdapter adapter;
	QaItemClickListener(QuestionAdapter adapter,QAcontentListEntity entity){
		this.adapter = adapter;
		this.entity = entity;
	}
	
	@Override
	public final void onClick(View v) {
		User user = new User();
		user.setUser_id(entity.getMid());
		user.setRealname(entity.getRealName());
		user.setUser_img(entity.getExpertImg());

			Intent intent = new Intent(adapter.context, ProfessorActivity.class);
			intent.putExtra("type", 4);
			Bundle bd = new Bundle();
			bd.putSerializable("expertInfo", user);
			intent.putExtras(bd);
			adapter.context.startActivity(intent);
		
	}

}
