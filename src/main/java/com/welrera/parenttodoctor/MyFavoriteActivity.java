/*
 * Favorites screen with two tabs in R.id.myQH: saved articles, added in onCreate under a fixed
 * tag, and saved questions, added the first time the second radio button is checked. The tags let
 * onCreate pick up both fragments from the FragmentManager after recreation. Switching hides
 * currentFragment and shows or adds the chosen one in a single transaction. The options menu
 * inflates my_fa and consumes action_settings without any further action.
 */
package com.welrera.parenttodoctor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.eval.ArticleCollectFragment;
import com.welrera.pd.eval.FavoriteQuestionFragment;

/**
 * 我的收藏
 */
public class MyFavoriteActivity extends FragmentActivity implements
		OnCheckedChangeListener {
	/** 文章收藏fragment */
	private ArticleCollectFragment articleFragment;
	/** 问答收藏fragment */
	private FavoriteQuestionFragment questionFragment;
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
		setContentView(R.layout.activity_my_fa);
		// 获得fragmentManager
		fragmentManager = this.getSupportFragmentManager();
		// Either lookup may return null. A missing article fragment is re-added below, and a
		// missing question fragment is added on its first selection.
		if (savedInstanceState != null) {
			articleFragment = (ArticleCollectFragment) fragmentManager
					.findFragmentByTag("myFavoriteArcicalFragment");
			questionFragment = (FavoriteQuestionFragment) fragmentManager
					.findFragmentByTag("myFavoriteQustionFragment");
		}
		UiHelper.getInstance().initTitleBar(this, "我的收藏");
		transaction = fragmentManager.beginTransaction();
		if (articleFragment == null) {
			articleFragment = new ArticleCollectFragment();
			transaction.add(R.id.myQH, articleFragment,
					"myFavoriteArcicalFragment");
			// Committed only when the article fragment was newly added; a restored fragment needs
			// no transaction.
			transaction.commit();
		}
		currentFragment =  articleFragment;

		((RadioGroup) findViewById(R.id.radioGroup1))
				.setOnCheckedChangeListener(this);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		transaction = fragmentManager.beginTransaction();
		// currentFragment is always an added fragment here, since it starts at articleFragment and
		// only moves to fragments shown or added in this method.
		transaction.hide(currentFragment);
		switch (checkedId) {
		case R.id.radio0:
			// onCreate sets articleFragment in every case, so no null check is needed before show.
			transaction.show(articleFragment);
			currentFragment = articleFragment;
			break;
		case R.id.radio1:
			if (questionFragment == null) {
				questionFragment = new FavoriteQuestionFragment();
				transaction.add(R.id.myQH, questionFragment,
						"myFavoriteQustionFragment");
			} else {
				transaction.show(questionFragment);
			}
			currentFragment = questionFragment;
			break;
		}
		transaction.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_fa, menu);
		// Returning true lets the inflated menu be displayed.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed with no action; every other item goes to the superclass.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
