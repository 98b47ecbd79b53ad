/*
 * Shows one question-library entry passed in the intent as "questionLibReduce": its name and
 * description, its cause, and its solution. onCreate reads the entry, puts its name in the title
 * bar, inflates the detail layout into reduceContentLin and copies each text into its TextView.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrera.pd.Entity.QuestionLibReduce;
import com.welrera.pd.Tools.UiHelper;

public class QuestionListReduceActivity extends Activity {
	private View contentView; // 转移到可滚动的中间内容
	private QuestionLibReduce libReduce; // 问题库大类
	private TextView  nameText,despText;
	private TextView ressionNameText,ressionDespText;
	private TextView solveNameText,solveDespText;
	/**
	 * Defaults to 0 when the "channelId" extra is absent.
	 */
	private int channelId;//频道id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_list_reduce);
		//获取传递过来的数据
		libReduce=(QuestionLibReduce)this.getIntent().getSerializableExtra("questionLibReduce");
		channelId=this.getIntent().getIntExtra("channelId", 0);
		//初始化标题栏
		UiHelper.getInstance().initTitleBar(this, libReduce.getQuestionReduceName());
		LinearLayout reduceLin=(LinearLayout)this.findViewById(R.id.reduceContentLin);
		// Inflated without a parent; it is attached to reduceLin only after its views are looked
		// up.
		contentView=this.getLayoutInflater().inflate(R.layout.activity_questionlist_reduce,null);
		//初始化控件
		nameText=(TextView)contentView.findViewById(R.id.questionLibReduceNameTextView); //大类名字;
		despText=(TextView)contentView.findViewById(R.id.questionLibReduceDespTextView); //大类描述
		ressionNameText=(TextView)contentView.findViewById(R.id.questionLibRessionNameTextView); // 问题原因
		ressionDespText=(TextView)contentView.findViewById(R.id.questionLibRessionDespTextView); 
		solveNameText=(TextView)contentView.findViewById(R.id.questionLibSolveNameTextView);
		solveDespText=(TextView)contentView.findViewById(R.id.questionLibSolveDespTextView);
		reduceLin.addView(contentView);
		//初始化数据
		nameText.setText(libReduce.getQuestionReduceName());
		despText.setText(libReduce.getQuestionReduceDesp());
		ressionNameText.setText(libReduce.getQuestionRessionName());
		ressionDespText.setText(libReduce.getQuestionRessionDesp());
		solveNameText.setText(libReduce.getQuestionSolveName());
		solveDespText.setText(libReduce.getQeustionSolveDesp());
		
	}
}
