/*
 * Hosts the user's question history and uses a radio group to switch a child container between the
 * unfinished and finished question lists. onViewCreated wires the group and then shows the
 * unfinished list. onHiddenChanged shows that list again each time the fragment becomes visible.
 * onCheckedChanged reuses the child fragment it created before and creates one only on first use.
 */
package com.welrera.pd.eval;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrera.parenttodoctor.R;

import java.lang.reflect.Field;

public final class HistoryFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
	private UnfinishedQuestionFragment unfinishedFragment;
	private FinishedQuestionFragment finishedFragment;
	RadioButton radio0;
	public static HistoryFragment newInstance() {
		return new HistoryFragment();
	}

	public HistoryFragment() {
		// Required empty public constructor
	}

	/**
	 * Creates and stores a new UnfinishedQuestionFragment on each call, so returning from hidden
	 * reloads the unfinished list. If radio0 was not already checked, setChecked triggers
	 * onCheckedChanged, which commits its own replace before this transaction commits. radio0 is
	 * assigned in onViewCreated before the first call.
	 */
	private void showDefaultFragment() {
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		unfinishedFragment = new UnfinishedQuestionFragment();
		transaction.replace(R.id.myQH, unfinishedFragment);
		radio0.setChecked(true);
		transaction.commit();
	}

	/**
	 * Sets the support library's private mChildFragmentManager field to null by reflection on
	 * every attach, so getChildFragmentManager builds a fresh manager. A missing or inaccessible
	 * field makes the attach fail with a RuntimeException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// A checked id other than radio0 or radio1 still commits an empty transaction.
		switch (checkedId) {
		case R.id.radio0:
			if (unfinishedFragment == null)
				unfinishedFragment = new UnfinishedQuestionFragment();
			transaction.replace(R.id.myQH, unfinishedFragment);
			break;
		case R.id.radio1:
			if (finishedFragment == null)
				finishedFragment = new FinishedQuestionFragment();
			transaction.replace(R.id.myQH, finishedFragment);
			break;
		}
		transaction.commit();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_my_qu_histroy, container, false);
		View top=v.findViewById(R.id.top);
		ImageView imageLeft=(ImageView)top.findViewById(R.id.imageLeft);
		imageLeft.setVisibility(View.GONE);
		((TextView)top.findViewById(R.id.middleTitle)).setText("我的咨询历史");
		return v;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden==false)
		showDefaultFragment();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		RadioGroup radioGroup1 = (RadioGroup) view
				.findViewById(R.id.radioGroup1);
		radioGroup1.setOnCheckedChangeListener(this);
		radio0 = (RadioButton) view.findViewById(R.id.radio0);

		RadioButton radio1 = (RadioButton) view.findViewById(R.id.radio1);
		showDefaultFragment();
		Log.i("radio0", "radio0" + radio0.isChecked() + "," + radio1.isChecked());
	}
}
