/*
 * Lets the user add or update their child's school, grade and class. onCreate fills the form from
 * an optional "student" extra and starts two background requests: code 2 loads the grade list and
 * code 3 the class list, both used by the pick dialogs. searchSchools sends code 10, and its reply
 * becomes the school box's dropdown. Saving first asks the server whether the user already has a
 * student record (code 9). That reply chooses an add request (code 8) or an edit request (code 5),
 * and a successful reply to either returns RESULT_OK and finishes. Every reply arrives in the one
 * onResult and is told apart only by its request code.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.pd.Entity.ClassEntity;
import com.welrera.pd.Entity.GradeEntity;
import com.welrera.pd.Entity.SchoolEntity;
import com.welrera.pd.Entity.StudentEntity;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善学生学校信息
 */
public class FinishStudentSchoolActivity extends Activity implements
		View.OnClickListener, ResultListener {
	TextView gradeTextView;
	TextView classTextView;
	AutoCompleteTextView schoolInput;
	List<GradeEntity> grades;
	List<ClassEntity> classes;
	List<SchoolEntity> schools;
	SchoolEntity school;
	StudentEntity student;
	/**
	 * classId, nianJiId, gradeName, className, schoolNo and schoolName are package-private and are
	 * not assigned anywhere in this class. The add path in case 9 reads them, and a schoolNo still
	 * at 0 blocks that path with a toast.
	 */
	int classId;
	int nianJiId;
	String gradeName;
	String className;

	int schoolNo;
	String schoolName;
	private User user;

	/**
	 * Both texts start empty and schoolSelected starts false. The update check in case 9 rejects
	 * the form only when the two texts differ and markSchoolSelected has not been called.
	 */
	String schoolInputText = "";
	String schoolOriginalText = "";

	boolean schoolSelected = false;

	private String realName;
	private String gender;
	private String birthday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish_studentschool);
		user = UserManager.getInstance().getCurrentUser();
		// 新添学校信息时，孩子的姓名、性别、生日取自个人资料
		realName = user.getRealname();
		// Gender code 0 becomes the label "女" and any other code becomes "男". The add request maps
		// the label back, so 0 is sent as "0", while any other code, 2 for example, is sent as
		// "1".
		gender = user.getGender() == 0 ? "女" : "男";
		birthday = user.getBirthday();
		// The extra may be absent; the three form fields then start empty.
		student = (StudentEntity) getIntent()
				.getSerializableExtra("student");

		UiHelper.getInstance().initTitleBar(this, "完善孩子学校信息");
		schoolInput = (AutoCompleteTextView) findViewById(R.id.schoolAutoText);
		RelativeLayout gradeRel = (RelativeLayout) findViewById(R.id.gradeRel);
		RelativeLayout classRel = (RelativeLayout) findViewById(R.id.classRel);
		TextView saveSchoolInfoTextView = (TextView) findViewById(R.id.saveSchoolInfoTextView);
		gradeTextView = (TextView) findViewById(R.id.gradeTextView);
		classTextView = (TextView) findViewById(R.id.classTextView);
		schoolInput.setText(student == null ? "" : student
				.getSchool_name());
		gradeTextView.setText(student == null ? "" : student
				.getGrade_name());
		classTextView.setText(student == null ? "" : student
				.getClassroom());
		gradeRel.setOnClickListener(this);
		classRel.setOnClickListener(this);
		saveSchoolInfoTextView.setOnClickListener(this);
		Map<String, Object> params = new HashMap<String, Object>();
		// The grade and class lists load without a progress dialog, and their replies may arrive
		// in either order. Until a list's reply parses, its dialog does not open.
		sendRequest(2, params, ApiUrls.getNianjiUrl(),
				"查询年级信息", RequestSender.PROGRESS_NONE);
		Map<String, Object> classParams = new HashMap<String, Object>();
		sendRequest(3, classParams, ApiUrls.getAllGradeUrl(),
				"查询班级信息", RequestSender.PROGRESS_NONE);
		schoolInput.addTextChangedListener(new SchoolSearchWatcher(this));
		schoolInput.setOnItemClickListener(new SchoolItemClickListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.gradeRel:
			showGradeDialog();
			break;
		case R.id.classRel:
			showClassDialog();
			break;
		// 点击保存孩子学校信息
		case R.id.saveSchoolInfoTextView:
			Map<String, Object> params = new HashMap<String, Object>();
			// Save does not send the form yet. It first asks for the user's student record, and
			// case 9 of onResult validates the form and picks add or edit.
			params.put("userId", String.valueOf(user.getUser_id()));
			sendRequest(9, params, ApiUrls.isStudentUrl(),
					"完善孩子个人信息", RequestSender.PROGRESS_NONE);
			break;
		default:
			break;
		}
	}

	void showGradeDialog() {
		// Does nothing while grades is null, which lasts until the code 2 reply parses. Dialog
		// position i shows grades.get(i).
		if (grades != null) {
			String[] gradeNames = new String[grades.size()];
			for (int i = 0; i < grades.size(); i++) {
				gradeNames[i] = grades.get(i).getName();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(
					FinishStudentSchoolActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("选择您的孩子所在年级");
			builder.setItems(gradeNames, new GradeSelectListener(
					FinishStudentSchoolActivity.this)).show();
		}
	}

	private void showClassDialog() {
		if (classes != null) {
			// Like showGradeDialog, this does nothing until the code 3 reply parses. Position i
			// shows classes.get(i).
			String[] classNames = new String[classes.size()];
			for (int i = 0; i < classes.size(); i++) {
				classNames[i] = classes.get(i).getClassroom();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(
					FinishStudentSchoolActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("选择您的孩子所在班级");
			builder.setItems(classNames,
					new ClassSelectListener(
							FinishStudentSchoolActivity.this))
					.show();
		}
	}

	final void sendRequest(int requestCode, Map<String, Object> params, String url,
			String toastMsg, int connectType) {
		// Each call makes a new sender that reports to this activity's onResult under the code
		// passed here, so that code is the only thing that identifies the reply.
		RequestSender requestSender = new RequestSender();
		requestSender.setListener(FinishStudentSchoolActivity.this);
		requestSender.sendRequest(requestCode, params, url,
				FinishStudentSchoolActivity.this, toastMsg, connectType);
	}

	// 切换软键盘的显示
	static void toggleSoftInput(FinishStudentSchoolActivity activity) {
		((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE))
				.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 按学校名称查询学校
	static void searchSchools(FinishStudentSchoolActivity activity, String name) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The reply to this search is handled in case 10.
		params.put("sName", name);
		activity.sendRequest(10, params, ApiUrls.searchSchoolUrl(),
				"查询学校信息", RequestSender.PROGRESS_NONE);
	}

	static void markSchoolSelected(FinishStudentSchoolActivity activity) {
		// This flag lets the update path in case 9 accept school text that differs from
		// schoolOriginalText. Nothing in this class clears it.
		activity.schoolSelected = true;
	}

	@Override
	public final void onResult(final int requestCode, String result) {
		// A null result is dropped for every code, so a failed save shows no message.
		if (result != null) {
			switch (requestCode) {

			case 2:
				try {
					grades = JsonResponseParser.parseGradeList(result);
					Log.i("gradelist", "" + grades);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// 班级
			case 3:
				try {
					classes = JsonResponseParser.parseClassList(result);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// 保存学校信息修改
			case 5:
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getBoolean throws JSONException if "status" is missing; that shows the failure
					// toast, and the screen stays open.
					boolean status = jsonObject.getBoolean("status");
					if (status) {
						Toast.makeText(FinishStudentSchoolActivity.this,
								"保存成功", Toast.LENGTH_LONG).show();
						// The caller gets back the intent that started this screen, with its
						// extras, under RESULT_OK.
						setResult(RESULT_OK, getIntent());
						FinishStudentSchoolActivity.this.finish();
					} else {
						Toast.makeText(FinishStudentSchoolActivity.this,
								"保存失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(FinishStudentSchoolActivity.this,
							"保存失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 8:
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Handled like case 5 but for the add request. A missing "status" also ends in
					// the catch and shows the failure toast.
					boolean status = jsonObject.getBoolean("status");
					if (status) {
						Toast.makeText(FinishStudentSchoolActivity.this,
								"完善学生信息成功", Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK, getIntent());
						FinishStudentSchoolActivity.this.finish();
					} else {
						Toast.makeText(FinishStudentSchoolActivity.this,
								"完善学生信息失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(FinishStudentSchoolActivity.this,
							"完善学生信息失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 9:
				try {
					// 尚无学校信息时，添加学校信息
					if (JsonResponseParser.parseJsonWebResult(result)
							.getData() == null) {
						String schoolText = schoolInput.getText().toString();
						String school_grade = gradeTextView.getText()
								.toString();
						String school_class = classTextView.getText()
								.toString();
						if (TextUtils.isEmpty(schoolText)) {
							Toast.makeText(FinishStudentSchoolActivity.this,
									"学校信息不能为空", Toast.LENGTH_SHORT).show();
						} else if (schoolNo == 0) {
							Toast.makeText(FinishStudentSchoolActivity.this,
									"请选择正确的学校信息", Toast.LENGTH_SHORT).show();
						} else if (TextUtils.isEmpty(school_grade)) {
							Toast.makeText(FinishStudentSchoolActivity.this,
									"年级信息不能为空", Toast.LENGTH_SHORT).show();
						} else if (TextUtils.isEmpty(school_class)) {
							Toast.makeText(FinishStudentSchoolActivity.this,
									"班级信息不能为空", Toast.LENGTH_SHORT).show();
						} else {
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("school_no",
									String.valueOf(schoolNo));
							params.put("sholNjGrade.school.id",
									String.valueOf(schoolNo));
							params.put("school_name", schoolName);
							// "sholNjGrade.grade.id" carries classId and "sholNjGrade.nianJi.id"
							// carries nianJiId; keep this pairing when changing either field.
							params.put("sholNjGrade.grade.id",
									String.valueOf(classId));
							params.put("grade_name", gradeName);
							params.put("sholNjGrade.nianJi.id",
									String.valueOf(nianJiId));
							params.put("classroom", className);
							params.put("realname", realName);
							params.put(
									"gender",
									String.valueOf("女".equals(gender) ? 0 : 1));
							params.put("strBirth", birthday);
							params.put("userId", String.valueOf(user.getUser_id()));
							Log.i("params", String.valueOf(params));
							RequestSender connectWeb = new RequestSender();
							connectWeb.setListener(this);
							connectWeb.sendRequest(
									8,
									params, ApiUrls.addStudentUrl(),
									this, "添加学校信息", RequestSender.PROGRESS_NONE);
						}
						// This return stops the add path from falling through into the update path
						// below.
						return;
					}
					// 已有学校信息时，更新学校信息
					String schoolText = schoolInput.getText().toString();
					String school_grade = gradeTextView.getText().toString();
					String school_class = classTextView.getText().toString();
					if (TextUtils.isEmpty(schoolText)) {
						Toast.makeText(FinishStudentSchoolActivity.this,
								"学校信息不能为空", Toast.LENGTH_SHORT).show();
					} else if (!schoolInputText.equals(schoolOriginalText)
							&& !schoolSelected) {
						Toast.makeText(FinishStudentSchoolActivity.this,
								"请选择正确的学校信息", Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(school_grade)) {
						Toast.makeText(FinishStudentSchoolActivity.this,
								"年级信息不能为空", Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(school_class)) {
						Toast.makeText(FinishStudentSchoolActivity.this,
								"班级信息不能为空", Toast.LENGTH_SHORT).show();
					} else {
						// The edit body, including the record id, is built entirely from the
						// student extra. The on-screen fields are only checked above.
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("id", String.valueOf(student.getId()));
						params.put("school_no",
								String.valueOf(student.getSchool_no()));
						params.put("sholNjGrade.school.id",
								String.valueOf(student.getSchool_no()));
						params.put("school_name", student.getSchool_name());
						params.put("sholNjGrade.nianJi.id",
								String.valueOf(student.getNianJiId()));
						params.put("grade_name", student.getGrade_name());
						params.put("sholNjGrade.grade.id",
								String.valueOf(student.getGradeId()));
						params.put("classroom", student.getClassroom());
						params.put("realname", student.getRealName());
						params.put(
								"gender",
								String.valueOf("女".equals(student.getGender()) ? 0 : 1));
						params.put("strBirth", student.getBirthday());
						params.put(
								"userId",
								String.valueOf(user.getUser_id()));
						Log.i("paramsupdate", String.valueOf(params));
						RequestSender connectWeb = new RequestSender();
						connectWeb.setListener(this);
						connectWeb.sendRequest(
								5, params,
								ApiUrls.editStudentUrl(), this, "更改学校信息",
								RequestSender.PROGRESS_NONE);
					}
				} catch (JSONException e) {
					// A code 9 reply that fails to parse is only logged, and the user gets no
					// message.
					e.printStackTrace();
				}
				break;
			// 根据搜搜的关键字显示学校
			case 10:
				// Dropdown entry i is the name of schools.get(i). Each reply installs a fresh
				// adapter, so an empty result leaves an empty dropdown; if parsing throws, the
				// previous suggestions stay.
				List<String> list = new ArrayList<String>();
				try {
					schools = JsonResponseParser.parseSchoolList(result);
					if (schools.size() != 0) {
						for (int i = 0; i < schools.size(); i++) {
							list.add(schools.get(i).getSchool_name());
						}
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							FinishStudentSchoolActivity.this,
							android.R.layout.simple_dropdown_item_1line, list);
					schoolInput.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}
}
