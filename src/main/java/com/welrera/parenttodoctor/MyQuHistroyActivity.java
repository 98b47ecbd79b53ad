package com.welrera.parenttodoctor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrera.pd.eval.FinishedQuestionFragment;
import com.welrera.pd.eval.UnfinishedQuestionFragment;

/**
 * Switches between the unfinished and finished question lists by hiding and showing fragments in
 * R.id.myQH.
 */
public class MyQuHistroyActivity extends FragmentActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private FragmentManager fragmentManager;
	private Fragment currentFragment;
	private UnfinishedQuestionFragment unresolvedFragment;
	private FinishedQuestionFragment resolvedFragment;
	private FragmentTransaction fragmentTransaction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉 标题栏
		setContentView(R.layout.activity_my_qu_histroy);
		
		View titleBar = this.findViewById(R.id.top);
		ImageView imageLeft = (ImageView) titleBar.findViewById(R.id.imageLeft);
		TextView textTitle = (TextView) titleBar.findViewById(R.id.middleTitle);
		imageLeft.setOnClickListener(this);
		textTitle.setText("问问历史");
		
		fragmentManager = getSupportFragmentManager();
		// After a restore, the fragment manager already holds the fragments. Looking them up by
		// tag stops a second copy being added.
		if(savedInstanceState != null){
			resolvedFragment = (FinishedQuestionFragment) fragmentManager.findFragmentByTag("resovledQFragment");
			unresolvedFragment = (UnfinishedQuestionFragment) fragmentManager.findFragmentByTag("notResovledQFragment");
		}
		fragmentTransaction = fragmentManager.beginTransaction();
		if(unresolvedFragment == null){
			unresolvedFragment = new UnfinishedQuestionFragment();
			// This tag must match the one searched for above, or a restored activity adds a
			// duplicate.
			fragmentTransaction.add(R.id.myQH, unresolvedFragment,"notResovledQFragment");
			fragmentTransaction.commit();
		}
		currentFragment = unresolvedFragment;
		RadioGroup group = (RadioGroup) findViewById(R.id.radioGroup1);
		group.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The current fragment is hidden and the chosen one shown in a single transaction, so both
		// never appear together.
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.hide(currentFragment);
		
		switch (checkedId) {
		case R.id.radio0:
			fragmentTransaction.show(unresolvedFragment);
			currentFragment = unresolvedFragment;
			break;
		case R.id.radio1:
			// The finished list is created only on first selection. Adding it makes it visible, so
			// no show call is needed then.
			if(resolvedFragment == null){
				resolvedFragment = new FinishedQuestionFragment();
				// This tag must match the restore lookup in onCreate.
				fragmentTransaction.add(R.id.myQH, resolvedFragment,"resovledQFragment");
			}else{
				fragmentTransaction.show(resolvedFragment);
			}
			currentFragment = resolvedFragment;
			break;
		}
		fragmentTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageLeft:
			this.finish();
			break;
		default:
			break;
		}
	}

}
