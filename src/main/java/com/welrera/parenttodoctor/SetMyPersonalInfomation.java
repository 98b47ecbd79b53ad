/*
 * Edits one field of a user profile, chosen by the "personalInfoType" extra, and returns the
 * edited objects to the caller. Type 1 shows a nickname box, and type 3 shows an age picker built
 * from a ViewPager of 20 inflated text pages. onPageSelected turns the selected page index into an
 * age, writes it to currentPage and moves the green highlight. Pressing save copies that age or
 * the typed nickname into user and returns user, student and the type through setResult before
 * finishing. For any other type neither field is written, and the unchanged objects are still
 * returned.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrera.pd.Entity.StudentEntity;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.adapter.ViewPagerAdapter;
import com.welrera.pd.net.ResultListener;

import java.util.ArrayList;
import java.util.List;

public class SetMyPersonalInfomation extends Activity implements
		OnPageChangeListener, View.OnClickListener, ResultListener {

	private TextView saveButton;
	private TextView childAgeTextView;
	private User user = null;
	private StudentEntity student;
	private LinearLayout ageLayout;
	/**
	 * Only 1 (nickname) and 3 (age) change the layout or the saved data.
	 */
	private int personalInfoType;
	private EditText nickNameEditText;//昵称
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.savemypersonalButton:
			// For age, currentPage starts at the user's age and follows onPageSelected, so saving
			// without swiping keeps the age shown on screen.
			if (personalInfoType==3) {
				user.setAge(currentPage);
			}if (personalInfoType==1) {
				// The nickname is stored through setRealname, the same field that onCreate shows
				// in the box.
				user.setRealname(nickNameEditText.getText().toString());
			}
			// The caller reads the results under "activity_b_bundle", "studentEntity" and
			// "personalInfoType"; student comes back exactly as it was received.
			Intent intent = new Intent();  
			Bundle bd = new Bundle();
			bd.putSerializable("activity_b_bundle", user);
			bd.putSerializable("studentEntity", student);
			intent.putExtras(bd);  
			intent.putExtra("personalInfoType", personalInfoType);
			this.setResult(RESULT_OK, intent); 
			this.finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_mypersonal_infomation);

		Intent intent = getIntent();
		// For types 1 and 3, user is dereferenced, so it must be in the intent; student is only
		// passed through.
		user = (User) intent.getSerializableExtra("user");
		student=(StudentEntity) intent.getSerializableExtra("student");
		personalInfoType=intent.getIntExtra("personalInfoType", 0);
		UiHelper.getInstance().initTitleBar(this, "修改个人资料");
		nickNameEditText=(EditText) findViewById(R.id.nickNameEditTextView);
		saveButton = (TextView) findViewById(R.id.savemypersonalButton);
		ageLayout = (LinearLayout) findViewById(R.id.ageLin);
		childAgeTextView = (TextView) findViewById(R.id.childAgeTextView);
		LinearLayout container = (LinearLayout) findViewById(R.id.container);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pageViews = new ArrayList<View>();
		inflater = getLayoutInflater();
		// Exactly 20 pages are made, which is the range of the picker.
		for (int i = 0; i < 20; i++) {
			View view = inflater.inflate(R.layout.item_textview, null);
			pageViews.add(view);
		}
		// Page 1 starts highlighted because it is the page that onPageSelected highlights for
		// index 0; descTextView always refers to the page currently highlighted.
		View view = pageViews.get(1);
		descTextView = (TextView) view.findViewById(R.id.tv_des);
		descTextView.setTextColor(this.getResources().getColor(R.color.maingreen));
		// Up to three pages on each side of the current one stay built while the user swipes.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setPageMargin(1);
		container.setOnTouchListener(new PersonalInfoTouchListener(SetMyPersonalInfomation.this));
		viewPager.setAdapter(new ViewPagerAdapter(SetMyPersonalInfomation.this, pageViews));
		viewPager.setOnPageChangeListener(this);
			//修改年龄
			if (personalInfoType==3) {
				ageLayout.setVisibility(View.VISIBLE);
				nickNameEditText.setVisibility(View.GONE);
				childAgeTextView.setText(user.getAge()+"岁");
				currentPage = user.getAge();
			}
			//修改昵称
			if(personalInfoType==1){
				ageLayout.setVisibility(View.GONE);
				nickNameEditText.setVisibility(View.VISIBLE);
				nickNameEditText.setText(user.getRealname());
			}
		saveButton.setOnClickListener(this);
	}

	private List<View> pageViews;

	private LayoutInflater inflater;

	ViewPager viewPager;

	private TextView descTextView;

	@Override
	public void onPageScrollStateChanged(int state) {
		

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The pager is redrawn on every scroll step while a swipe is in motion.
		if (null != viewPager) {
			viewPager.invalidate();
		}

	}

	/**
	 * Holds the chosen age, which is one more than the pager index; it is not the index itself.
	 */
	private int currentPage;

	@Override
	public void onPageSelected(int index) {
		// Example: selecting index 4 shows "5  岁" and highlights pageViews.get(5). Selecting index
		// 19 keeps the highlight on the last of the 20 pages made.
		int age = index + 1;
		currentPage = age;
		childAgeTextView.setText(age + "  岁");
		// The old page is set back to black before descTextView is moved, so only one page is
		// green at a time.
		descTextView.setTextColor(this.getResources().getColor(R.color.black));
		descTextView = (TextView) pageViews.get(Math.min(age, pageViews.size() - 1)).findViewById(R.id.tv_des);
		descTextView.setTextColor(this.getResources().getColor(R.color.maingreen));

	}

	/**
	 * Nothing is requested from the network here, so this callback has no work.
	 */
	@Override
	public final void onResult(int requestCode, String result) {
	}

}
