/*
 * Lists nine common-problem categories, each on its own row. A tap sets channelId from the row
 * clicked, takes that channel's library from QuestionLibs and opens QuestionlistActivity with the
 * library and the id as a string. QuestionLibs.load runs in onCreate, before any row can be
 * tapped.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.net.QuestionLibs;

/**
 * 常见问题
 */
public class CommonProblemActivity extends Activity implements View.OnClickListener{

	/**
	 * This default is sent only when the clicked view matches none of the cases; it has no
	 * library, so the list screen gets none.
	 */
	private int channelId = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, since a window feature can't be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_problem);
		initTitle();
		findView();
		QuestionLibs.load(this);
	}

	private void findView(){
		RelativeLayout zylbjzRel = (RelativeLayout)findViewById(R.id.zylbjzRel);
		RelativeLayout zytlRel = (RelativeLayout)findViewById(R.id.zytlRel);
		RelativeLayout dxRel = (RelativeLayout)findViewById(R.id.dxRel);
		RelativeLayout fpqRel = (RelativeLayout)findViewById(R.id.fpqRel);
		RelativeLayout baxxRel = (RelativeLayout)findViewById(R.id.baxxRel);
		RelativeLayout cxRel = (RelativeLayout)findViewById(R.id.cxRel);
		RelativeLayout wsjRel = (RelativeLayout)findViewById(R.id.wsjRel);
		RelativeLayout zlRel = (RelativeLayout)findViewById(R.id.zlRel);
		RelativeLayout shRel = (RelativeLayout)findViewById(R.id.shRel);
		zylbjzRel.setOnClickListener(this);
		zytlRel.setOnClickListener(this);
		dxRel.setOnClickListener(this);
		fpqRel.setOnClickListener(this);
		baxxRel.setOnClickListener(this);
		cxRel.setOnClickListener(this);
		wsjRel.setOnClickListener(this);
		zlRel.setOnClickListener(this);
		shRel.setOnClickListener(this);
	}
	
	private void  initTitle(){
		UiHelper.getInstance().initTitleBar(this, "常见问题");
	}

	@Override
	public void onClick(View v) {
		// Each matched case overwrites channelId; for example, the zylbjzRel row sends the library
		// for 108 and the extra "108".
		switch (v.getId()) {
		case R.id.zylbjzRel:
			channelId=108;
			break;
		case R.id.zytlRel:
			channelId=109;
			break;
		case R.id.dxRel:
			channelId=99;
			break;
		case R.id.fpqRel:
			channelId=102;
			break;
		case R.id.baxxRel:
			channelId=110;
			break;
		case R.id.cxRel:
			channelId=83;
			break;
		case R.id.wsjRel:
			channelId=100;
			break;
		case R.id.zlRel:
			channelId=85;
			break;
		case R.id.shRel:
			channelId=101;
			break;
		default:
			break;
		}
		Intent intent = new Intent(this, QuestionlistActivity.class);
		intent.putExtra("questionLibReduce", QuestionLibs.getLibrary(channelId));
		intent.putExtra("channelId", channelId+"");
		startActivity(intent);
	}
	
}
