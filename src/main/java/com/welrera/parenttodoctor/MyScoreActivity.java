package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;

/**
 * Shows the current user's score, with rows that open the screens linked to earning it.
 */
public class MyScoreActivity extends Activity implements View.OnClickListener{
	
	User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉 标题栏
		setContentView(R.layout.activity_my_score);
		// The user is read once here, so the score text is not refreshed when the user returns
		// from the screens opened below.
		user = UserManager.getInstance().getCurrentUser();
		UiHelper.getInstance().initTitleBar(this,"我的积分");
		RelativeLayout finishInfoRel = (RelativeLayout) findViewById(R.id.finishMyInfoRel);
		RelativeLayout putQuestionRel = (RelativeLayout) findViewById(R.id.putQuestionRel);
		RelativeLayout articleRel = (RelativeLayout) findViewById(R.id.articleRel);
		
		TextView myScore = (TextView) findViewById(R.id.myScoreTextView);
		myScore.setText(user.getScores()+"");
		
		finishInfoRel.setOnClickListener(this);
		putQuestionRel.setOnClickListener(this);
		articleRel.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		// Each row opens its own screen and leaves this one on the back stack.
		switch (v.getId()) {
			case R.id.finishMyInfoRel:
				Intent finishInfoIntent = new Intent(MyScoreActivity.this,It_is_me_Activity.class);
				startActivity(finishInfoIntent);
				break;
			case R.id.putQuestionRel:
				Intent putQuestionIntent = new Intent(MyScoreActivity.this,PutQuestionsToActivity.class);
				startActivity(putQuestionIntent);
				break;
			case R.id.articleRel:
				Intent articleIntent = new Intent(MyScoreActivity.this,GrowingSCActivity.class);
				startActivity(articleIntent);
				break;
		}
	}

}
