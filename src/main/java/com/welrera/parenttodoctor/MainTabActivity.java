/*
 * Main screen that swaps tab fragments in the R.id.tabContent container. Each switch hides the
 * current fragment and shows or lazily adds the chosen one in a single transaction. onCreate
 * reuses fragments the FragmentManager restored, adds home if needed, and registers for RadioGroup
 * changes. onCheckedChanged and selectHomeTab both rely on currentFragment pointing to a fragment
 * that has already been added. The fifth tab shows a profile fragment when the current user has a
 * username and a login prompt otherwise, and Back must be pressed twice within 2000 ms to finish.
 */
package com.welrera.parenttodoctor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.eval.CommonProblemFragment;
import com.welrera.pd.eval.GrowingFragment;
import com.welrera.pd.eval.HistoryFragment;
import com.welrera.pd.eval.HomeFragment;
import com.welrera.pd.eval.LoginFragment;
import com.welrera.pd.eval.UserFragment;

/**
 * 主Tab页面
 * 
 */
public class MainTabActivity extends FragmentActivity implements
		OnCheckedChangeListener {
	/*
	 * 定义Fragment
	 */
	/** 首页Fragment */
	private HomeFragment homeFragment;
	private CommonProblemFragment commonProblemFragment;
	private HistoryFragment historyFragment;
	private UserFragment profileFragment;
	/**
	 * Shown on the fifth tab instead of profileFragment while the user has no username; both can
	 * end up added, one of them hidden.
	 */
	private LoginFragment loginPromptFragment;

	private GrowingFragment consultFragment;
	/** Fragment管理器 */
	private FragmentManager fragmentManager;
	private RadioButton homeRadio;
	/** 当前Fragment */
	private Fragment currentFragment;// 当前fragment
	/**
	 * A transaction can be committed only once, so every switch begins a fresh one and stores it
	 * here.
	 */
	private FragmentTransaction transaction;
	private int currentTab = 0;
	/** 上次返回键点击的时间 */
	private long lastBackPressTime;

	/**
	 * setChecked fires onCheckedChanged with radioButton1 when home was not already checked, and
	 * that runs its own transaction. This method then commits a second one ending with home shown.
	 * It needs onCreate to have set homeRadio and fragmentManager.
	 */
	public final void selectHomeTab() {
		// 激活主页选项卡
		homeRadio.setChecked(true);
		transaction = fragmentManager.beginTransaction();
		transaction.hide(currentFragment);
		if (homeFragment == null) {
			homeFragment = HomeFragment.newInstance();
			transaction.add(R.id.tabContent, homeFragment);
		} else {
			transaction.show(homeFragment);
		}
		currentFragment = homeFragment;
		currentTab = 7;
		transaction.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_tab);
		// 获得fragmentManager
		fragmentManager = this.getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		if (savedInstanceState != null) {
			// 重建时沿用系统已恢复的Fragment，不再重复添加
			for (Fragment fragment : fragmentManager.getFragments()) {
				if (fragment instanceof HomeFragment)
					homeFragment = (HomeFragment) fragment;
				if (fragment instanceof GrowingFragment)
					consultFragment = (GrowingFragment) fragment;
				if (fragment instanceof CommonProblemFragment)
					commonProblemFragment = (CommonProblemFragment) fragment;
				if (fragment instanceof HistoryFragment)
					historyFragment = (HistoryFragment) fragment;
				if (fragment instanceof UserFragment)
					profileFragment = (UserFragment) fragment;
				if (fragment instanceof LoginFragment)
					loginPromptFragment = (LoginFragment) fragment;
			}
		}
		// Home is added on a fresh start or when none was restored; every other tab is created the
		// first time it is selected.
		if (homeFragment == null) {
			homeFragment = HomeFragment.newInstance();
			transaction.add(R.id.tabContent, homeFragment);
		}
		// currentFragment starts at home so the first tab switch has a fragment to hide.
		currentFragment = homeFragment;
		currentTab = 1;
		transaction.commit();
		((RadioGroup) findViewById(R.id.radioGroup))
				.setOnCheckedChangeListener(this);
		homeRadio = (RadioButton) findViewById(R.id.radioButton1);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Hide and show go into one transaction so they are applied together.
		transaction = fragmentManager.beginTransaction();
		transaction.hide(currentFragment);
		// Unknown ids fall to default: the commit still runs, and currentFragment stays unchanged.
		switch (checkedId) {
		case R.id.radioButton1:
			if (homeFragment == null) {
				homeFragment = HomeFragment.newInstance();
				transaction.add(R.id.tabContent, homeFragment);
			} else
				transaction.show(homeFragment);
			currentFragment = homeFragment;
			currentTab = 2;
			break;
		case R.id.radioButton2:
			if (consultFragment == null) {
				consultFragment = GrowingFragment.newInstance();
				transaction.add(R.id.tabContent, consultFragment);
			} else
				transaction.show(consultFragment);
			currentFragment = consultFragment;
			currentTab = 2;
			break;
		case R.id.radioButton3:
			if (commonProblemFragment == null) {
				commonProblemFragment = CommonProblemFragment.newInstance();
				transaction.add(R.id.tabContent, commonProblemFragment);
			} else
				transaction.show(commonProblemFragment);
			currentFragment = commonProblemFragment;
			currentTab = 3;
			break;
		case R.id.radioButton4:
			if (historyFragment == null) {
				historyFragment = HistoryFragment.newInstance();
				transaction.add(R.id.tabContent, historyFragment);
			} else
				transaction.show(historyFragment);
			currentFragment = historyFragment;
			currentTab = 4;
			break;
		case R.id.radioButton5:
			// The login state is read on every selection, so after logging in, the next selection
			// shows profileFragment while the prompt stays hidden.
			User user = UserManager.getInstance().getCurrentUser() ;
			if (user.getUsername() != null) {
				if (profileFragment == null) {
					profileFragment = UserFragment.newInstance();
					transaction.add(R.id.tabContent, profileFragment);
				} else
					transaction.show(profileFragment);
				currentFragment = profileFragment;
				currentTab = 5;

			} else{
				if (loginPromptFragment == null) {
					loginPromptFragment = LoginFragment.newInstance();
					transaction.add(R.id.tabContent, loginPromptFragment);
				} else
					transaction.show(loginPromptFragment);
				currentFragment = loginPromptFragment;
				currentTab = 6;
			}

			break;
		default:
			break;
		}
		transaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at 10000 ms shows the toast and records 10000; a press at 11500
			// finishes (1500 ≤ 2000), while one at 12500 prompts again. lastBackPressTime starts
			// at 0, so the first press always prompts.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				this.finish();
			}
			// Returning true consumes Back so the default handling does not also finish the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only delegates; the superclass saves the fragment state that onCreate later reads
		// through getFragments().
		super.onSaveInstanceState(outState);
	}
}
