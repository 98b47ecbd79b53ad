/*
 * Two-tab screen for psychological tests. The first tab holds an EvalListFragment added in
 * onCreate, and the second holds a MyEvalFragment added the first time its radio button is
 * checked. Both go into R.id.myEval under fixed tags, which let onCreate recover them after
 * recreation instead of adding duplicates. onCheckedChanged hides currentFragment and shows or
 * adds the chosen one in one transaction, and the top-bar back image finishes the activity.
 */
package com.welrera.parenttodoctor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.welrera.pd.eval.EvalListFragment;
import com.welrera.pd.eval.MyEvalFragment;

/**
 * 我的测试&量表
 * 
 */
public class MyEvalItemSCActivity extends FragmentActivity implements
		OnClickListener, OnCheckedChangeListener {
	/** 测评fragment */
	private EvalListFragment evalItemFragment;
	/** 校医院fragment */
	private MyEvalFragment schoolEvalFragment;
	/** Fragment管理器 */
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;

	/** 当前Fragment */
	private Fragment currentFragment;// 当前fragment

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_eval);

		View top = findViewById(R.id.top);
		ImageView backButton = (ImageView) top.findViewById(R.id.imageLeft);
		TextView title = (TextView) top.findViewById(R.id.middleTitle);

		backButton.setOnClickListener(this);
		title.setText("心理测试");

		// 获得fragmentManager
		fragmentManager = this.getSupportFragmentManager();
		if (savedInstanceState != null) {
			// findFragmentByTag returns null for a missing tag, and the null check below then adds
			// a new list fragment.
			evalItemFragment = (EvalListFragment) fragmentManager
					.findFragmentByTag("myEvalItemFragment");
			schoolEvalFragment = (MyEvalFragment) fragmentManager
					.findFragmentByTag("myEvalSchoolItemFragment");
		}

		transaction = fragmentManager.beginTransaction();
		if (evalItemFragment == null) {
			evalItemFragment = new EvalListFragment();
			transaction.add(R.id.myEval, evalItemFragment, "myEvalItemFragment");
			// Commits only when something was added; the transaction begun in a restored case is
			// left uncommitted and replaced at the next switch.
			transaction.commit();
		}
		currentFragment = evalItemFragment;

		((RadioGroup) findViewById(R.id.radioGroup1))
				.setOnCheckedChangeListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageLeft:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		transaction = fragmentManager.beginTransaction();
		transaction.hide(currentFragment);
		switch (checkedId) {
		case R.id.radio0:
			// evalItemFragment is non-null here, because onCreate either restored or added it.
			transaction.show(evalItemFragment);
			currentFragment = evalItemFragment;
			break;
		case R.id.radio1:
			// Created on first selection and shown on later ones, so its state survives switching
			// back and forth.
			if (schoolEvalFragment == null) {
				schoolEvalFragment = new MyEvalFragment();
				transaction.add(R.id.myEval, schoolEvalFragment,
						"myEvalSchoolItemFragment");
			} else {
				transaction.show(schoolEvalFragment);
			}
			currentFragment = schoolEvalFragment;
			break;
		}
		// An unknown id still commits, which only hides the current fragment.
		transaction.commit();
	}
}
