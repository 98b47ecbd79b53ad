/*
 * Form for choosing who a question is for, with fields for name, birthday and gender, returned to
 * the caller as a User. Tapping the birthday row opens a dialog with a DatePicker whose OK button
 * goes to WhoQuestionDatePickerListener, and changes in the RadioGroup go to
 * WhoQuestionRadioListener. Saving requires all three fields to hold text, copies the name and
 * birthday onto the User passed in under the extra "user", and returns it with RESULT_OK.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.UiHelper;

public class WhoQuestionActivity extends Activity implements OnClickListener {

	private EditText userNameEditText;
	private TextView saveButton;
	/**
	 * Package-visible, unlike the other fields, so classes in this package can reach them; saving
	 * requires both to hold text.
	 */
	TextView birthDayTextView, genderTextView;
	private User user;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chooseBirthDay:

			// A new dialog and DatePicker are built on every tap, and the OK listener receives
			// this picker, so it reads the date chosen in this dialog.
			AlertDialog.Builder dateDialog = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT);

			dateDialog.setTitle("请选择生日日期");
			DatePicker datePicker = new DatePicker(this);

			dateDialog.setView(datePicker);

			dateDialog.setPositiveButton("确定", new WhoQuestionDatePickerListener(this,
					datePicker));

			dateDialog.setNegativeButton("取消", null);

			dateDialog.show();
			break;
		case R.id.savemypersonalButton:

			// The checks stop at the first empty field, so one tap shows at most one toast.
			if (TextUtils.isEmpty(userNameEditText.getText())) {
				Toast.makeText(WhoQuestionActivity.this, "名字不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(birthDayTextView.getText())) {
				Toast.makeText(WhoQuestionActivity.this, "生日不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(genderTextView.getText())) {
				Toast.makeText(WhoQuestionActivity.this, "性别不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String name = userNameEditText.getText().toString();
			String birth = birthDayTextView.getText().toString();
			String gender = genderTextView.getText().toString();

			
			// Only the name and birthday are written onto the user object received in onCreate.
			user.setUsername(name);
			user.setBirthday(birth);
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
	        // The edited user goes back to the caller under the key activity_b_bundle with
	        // RESULT_OK, and then the screen closes.
	        bundle.putSerializable("activity_b_bundle", user);
	        intent.putExtras(bundle);
	        setResult(Activity.RESULT_OK, intent);
	        finish();
			
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_who_question);
		UiHelper.getInstance().initTitleBar(this, "为谁提问");

		userNameEditText = (EditText) findViewById(R.id.userNameEditTextView);
		saveButton = (TextView) findViewById(R.id.savemypersonalButton);

		birthDayTextView = (TextView) findViewById(R.id.chooseBirthDay);
		genderTextView = (TextView) findViewById(R.id.girlOrboy);

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGrooup);
		radioGroup
				.setOnCheckedChangeListener(new WhoQuestionRadioListener(this));

		birthDayTextView.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		
		// The User comes from the launching Intent under the extra "user"; the save branch edits
		// this same object and returns it.
		user = (User) getIntent().getSerializableExtra("user");
	}

}
