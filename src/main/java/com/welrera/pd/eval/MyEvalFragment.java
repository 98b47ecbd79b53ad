/*
 * Shows a paged list of evaluation items in a pull-to-refresh scroll view, and handles the
 * child-information and permission steps before an item opens. Each server call goes through
 * sendRequest with an integer code, and onResult switches on that same code. The first
 * openEvalItem call builds the child dialog and requests grades (6), classes (7) and the saved
 * student (11); later calls request a permission check (9), whose state 0 starts the detail
 * activity. Submitting the dialog checks for an existing student (4), then sends an add or edit
 * (8) plus a profile update (10); a successful 8 reloads page 1.
 */
package com.welrera.pd.eval;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.parenttodoctor.MyEvalItemDetailActivity;
import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.ClassEntity;
import com.welrera.pd.Entity.EvalEntity;
import com.welrera.pd.Entity.EvalItem;
import com.welrera.pd.Entity.GradeEntity;
import com.welrera.pd.Entity.SchoolEntity;
import com.welrera.pd.Entity.StudentEntity;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.PullRefreshListener;
import com.welrera.pd.MyView.PullScrollView;
import com.welrera.pd.Tools.JsonParser;
import com.welrera.pd.Tools.ScreenUtils;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.adapter.EvalAdapter;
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

public final class MyEvalFragment extends Fragment implements
		PullRefreshListener, ResultListener, View.OnClickListener {
	/**
	 * Package-private so RefreshRunnable and LoadMoreRunnable can end its refresh and load-more
	 * states.
	 */
	PullScrollView scrollView;
	EvalAdapter evalAdapter;
	private EvalEntity response;
	private List<EvalItem> evalItems;
	/**
	 * Page requested by loadList. onRefresh resets it to 1 and onLoadMore increments it before
	 * asking, so after page 1 a load more requests page 2.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Restored in onCreate and written back in onSaveInstanceState under the same bundle key.
	 */
	private String savedContent = "???";
	private ImageView warningImage;
	User currentUser;
	/** 为 true 时点击试题先弹出完善孩子信息的对话框 */
	boolean firstLoad=true;
	private int tab = 1;
	AutoCompleteTextView schoolText;
	Spinner gradeSpinner;
	Spinner classSpinner;
	/**
	 * Labels for ages 1 to 20. A list position p maps to age p + 1 in AgeSelectListener.
	 */
	String[] ageOptions = { "1岁", "2岁", "3岁", "4岁", "5岁", "6岁", "7岁", "8岁", "9岁",
			"10岁", "11岁", "12岁", "13岁", "14岁", "15岁", "16岁", "17岁", "18岁",
			"19岁", "20岁" };
	Button ageButton;
	EditText nameEdit;
	/** 学生实体类 */
	StudentEntity student = new StudentEntity();
	TextView submitText;
	AlertDialog studentDialog;
	Spinner sexSpinner;
	/**
	 * Compared with "女" when sent: "女" becomes 0 and any other value becomes 1. It must be
	 * non-null before a submit, because equals is called on it.
	 */
	String gender;
	/**
	 * Age as a number string, set by AgeSelectListener or from the saved student, and sent as both
	 * age and strBirth.
	 */
	String birthAge = "";
	List<GradeEntity> grades;
	List<ClassEntity> classes;
	List<SchoolEntity> schools;
	/**
	 * Display names built from the lists parsed in cases 5 to 7 and used directly as adapter data.
	 */
	List<String> gradeNames = new ArrayList<String>();
	List<String> classNames = new ArrayList<String>();
	List<String> schoolNames = new ArrayList<String>();
	List<String> sexes;
	GradeEntity selectedGrade;
	ClassEntity selectedClass;
	SchoolEntity selectedSchool;
	/**
	 * Position of the tapped list item. openEvalItem and case 9 both read the adapter item at this
	 * index, so it must be set before openEvalItem runs.
	 */
	int selectedPosition;

	public MyEvalFragment() {
		// The field initializer's 1 is overwritten here, so every list request from this class
		// sends tab=3.
		this.tab = 3;

	}

	/**
	 * requestType is also the onResult code: 1 is the first load, 2 a refresh (resets the list), 3
	 * load more (appends). Type 1 shows a progress dialog, 2 and 3 load without one.
	 */
	private void loadList(int requestType) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Any requestType other than 2 or 3 keeps this dialog default.
		int progressMode = RequestSender.PROGRESS_DIALOG;
		// pageNo is read while the params are built, so callers set it before calling.
		params.put("pageNo", pageNo + "");
		params.put("pageSize", pageSize + "");
		params.put("tab", tab + "");
		// Sends an empty userId when no one is logged in (null username), and the user id
		// otherwise.
		params.put("userId",
				currentUser.getUsername() == null ? "" : currentUser
						.getUser_id() + "");
		if (requestType == 1) {
			progressMode = RequestSender.PROGRESS_DIALOG;
		}
		if (requestType == 2) {
			progressMode = RequestSender.PROGRESS_NONE;
		}
		if (requestType == 3) {
			progressMode = RequestSender.PROGRESS_NONE;
		}

		sendRequest(requestType, params, ApiUrls.getEvalListUrl(), "正在获取试题列表", progressMode);

	}

	/**
	 * Creates a fresh RequestSender per call with this fragment as listener, so every reply
	 * returns to onResult with the same what code. It passes getActivity(), which is null while
	 * the fragment is detached.
	 */
	final void sendRequest(int what, Map<String, Object> params, String url,
			String msg, int progressMode) {

		RequestSender sender = new RequestSender();
		sender.setListener(this);
		sender.sendRequest(what, params, url, getActivity(), msg, progressMode);
	}

	/**
	 * A logged-out user (null username) only gets a toast. The first logged-in call fires requests
	 * 6, 7 and 11, builds and shows the child dialog, wires its widgets and clears firstLoad, so
	 * the dialog is built only once. Every later call goes straight to the permission check (9)
	 * for the item at selectedPosition.
	 */
	static void openEvalItem(MyEvalFragment fragment) {
		if (fragment.currentUser.getUsername() == null) {
			Toast.makeText(fragment.getActivity(), "您还没有登录，请登录之后再答题", Toast.LENGTH_SHORT)
					.show();
		} else if (fragment.firstLoad) {
			// The three lookups are sent without progress dialogs. Their replies fill the spinners
			// and prefill the dialog through onResult cases 6, 7 and 11.
			fragment.sendRequest(6, new HashMap<String, Object>(),
					ApiUrls.getNianjiUrl(), "查询年级信息",
					RequestSender.PROGRESS_NONE);
			fragment.sendRequest(7, new HashMap<String, Object>(),
					ApiUrls.getAllGradeUrl(), "查询班级信息",
					RequestSender.PROGRESS_NONE);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", fragment.currentUser.getUser_id() + "");
			fragment.sendRequest(11, params, ApiUrls.isStudentUrl(),
					"查询学生信息", RequestSender.PROGRESS_NONE);
			fragment.studentDialog = new AlertDialog.Builder(
					fragment.getActivity()).create();
			fragment.studentDialog.setInverseBackgroundForced(true);
			View dialogView = LayoutInflater.from(fragment.getActivity())
					.inflate(R.layout.finish_schoolinfo_dialog, null);
			ImageView cancelImage = (ImageView) dialogView
					.findViewById(R.id.cancleImageView);
			fragment.schoolText = (AutoCompleteTextView) dialogView
					.findViewById(R.id.schoolAutoText);
			fragment.gradeSpinner = (Spinner) dialogView
					.findViewById(R.id.gradeSpinner);
			fragment.classSpinner = (Spinner) dialogView
					.findViewById(R.id.classSpinner);
			fragment.sexSpinner = (Spinner) dialogView
					.findViewById(R.id.sexSpinner);
			fragment.nameEdit = (EditText) dialogView
					.findViewById(R.id.nameEditText);
			fragment.ageButton = (Button) dialogView
					.findViewById(R.id.ageDayTextView);
			fragment.submitText = (TextView) dialogView
					.findViewById(R.id.submitStudentTextView);
			fragment.studentDialog.setView(dialogView);
			fragment.studentDialog.show();
			Display display = fragment.getActivity().getWindowManager()
					.getDefaultDisplay();
			WindowManager.LayoutParams attributes = fragment.studentDialog
					.getWindow().getAttributes();
			// Dialog width is the display width minus 30 pixels, so 1080 becomes 1050. It is
			// applied to the window after show().
			attributes.width = display.getWidth() - 30;
			fragment.studentDialog.getWindow().setAttributes(attributes);
			fragment.gradeSpinner
					.setOnItemSelectedListener(new GradeSpinnerListener(fragment));
			fragment.classSpinner
					.setOnItemSelectedListener(new ClassSpinnerListener(fragment));
			// Index 0 is 女 and index 1 is 男. This matches the 0/1 selection used when case 11
			// prefills the dialog.
			fragment.sexes = new ArrayList<String>();
			fragment.sexes.add("女");
			fragment.sexes.add("男");
			ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(
					fragment.getActivity(),
					android.R.layout.simple_spinner_item, fragment.sexes);
			sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			fragment.sexSpinner.setAdapter(sexAdapter);
			fragment.sexSpinner
					.setOnItemSelectedListener(new SexSpinnerListener(fragment));
			fragment.schoolText
					.addTextChangedListener(new SearchTextWatcher(fragment));
			fragment.schoolText
					.setOnItemClickListener(new SchoolItemClickListener(fragment));
			// These three clicks land in this fragment's onClick, which switches on the view ids.
			fragment.ageButton.setOnClickListener(fragment);
			cancelImage.setOnClickListener(fragment);
			fragment.submitText.setOnClickListener(fragment);
			fragment.firstLoad = false;
		} else {
			// The item is read here only to send its id; case 9 reads it again at reply time.
			EvalItem selectedItem = (EvalItem) fragment.evalAdapter
					.getItem(fragment.selectedPosition);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", fragment.currentUser.getUser_id() + "");
			params.put("id", selectedItem.getId() + "");
			fragment.sendRequest(9, params, ApiUrls.verifyPermissionUrl(),
					"验证是否有考试权限", RequestSender.PROGRESS_NONE);
		}
	}

	/**
	 * Sends the typed name as sName. The reply in case 5 replaces the school suggestions.
	 */
	static void searchSchool(MyEvalFragment fragment, String schoolName) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sName", schoolName);
		fragment.sendRequest(5, params, ApiUrls.searchSchoolUrl(), "查询学校信息",
				RequestSender.PROGRESS_NONE);
	}

	/**
	 * Sends the member's gender as 0 for 女 and 1 otherwise, plus birthAge, under code 10; case 10
	 * handles the reply.
	 */
	private void updateUserInfo() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mid", currentUser.getUser_id() + "");
		params.put("gender", gender.equals("女") ? 0 + "" : 1 + "");
		params.put("age", birthAge);
		RequestSender sender = new RequestSender();
		sender.setListener(this);
		sender.sendRequest(10, params, ApiUrls.editUserDetailUrl(), getActivity(), "更改个人信息",
				RequestSender.PROGRESS_NONE);
	}

	/**
	 * Toggles the soft keyboard with the HIDE_NOT_ALWAYS flag. This needs an attached activity,
	 * since it gets the input service from getActivity().
	 */
	static void toggleSoftInput(MyEvalFragment fragment) {
		((InputMethodManager) fragment.getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Resets to page 1 and reloads with code 2, which replaces the list. The refresh indicator is
	 * ended by a 5000 ms timer rather than by the reply, so it closes even while the request is
	 * pending or after it fails.
	 */
	@Override
	public void onRefresh() {
		pageNo = 1;
		loadList(2);
		scrollView.postDelayed(new RefreshRunnable(this), 5000);

	}

	/**
	 * A null data is ignored entirely: no case runs and no message is shown.
	 */
	@Override
	public void onResult(int what, String data) {
		System.out.println("data:"+data+","+what);
		if (data != null) {
			switch (what) {
			// States 0 and -2 replace the items and show the list, and -2 also shows a no-test
			// toast. State -1 shows a login toast and the warning image, and -3 shows the warning
			// image without a toast. Any other state changes nothing.
			case 1:
				response = JsonParser.parseEvalEntity(data);
				if (response.getState()==0) {
					evalItems = response.getResult();
					if (evalItems != null) {
						evalAdapter.setItems(evalItems);
					}
					warningImage.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
				}
				if (response.getState()==-1) {
					Toast.makeText(getActivity(), "您未登录，请登录后再操作", Toast.LENGTH_SHORT).show();
					warningImage.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
				}
				if (response.getState()==-2) {
					evalItems = response.getResult();
					if (evalItems != null) {
						evalAdapter.setItems(evalItems);
					}
					Toast.makeText(getActivity(), "您的班级暂未发布测试", Toast.LENGTH_SHORT).show();
					warningImage.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
				}
				if (response.getState()==-3) {
					warningImage.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
				}
				break;
			// Same as case 1, except that state -3 also shows a test-ended toast.
			case 2:
				response = JsonParser.parseEvalEntity(data);
				if (response.getState()==0) {
					evalItems = response.getResult();
					if (evalItems != null) {
						evalAdapter.setItems(evalItems);
					}
					warningImage.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
				}
				if (response.getState()==-1) {
					Toast.makeText(getActivity(), "您未登录，请登录后再操作", Toast.LENGTH_SHORT).show();
					warningImage.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
				}
				if (response.getState()==-2) {
					evalItems = response.getResult();
					if (evalItems != null) {
						evalAdapter.setItems(evalItems);
					}
					Toast.makeText(getActivity(), "您的班级暂未发布测试", Toast.LENGTH_SHORT).show();
					warningImage.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
				}
				if (response.getState()==-3) {
					Toast.makeText(getActivity(), "本次测试已结束", Toast.LENGTH_SHORT).show();
					warningImage.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
				}
				break;
			case 3:
				response = JsonParser.parseEvalEntity(data);
				evalItems = response.getResult();
				// The last page's items are appended too. pageNo stays incremented either way.
				if (evalItems != null) {
					evalAdapter.addItems(evalItems);
				}
				break;
			/** 添加或完善用户信息 */
			case 4:

				try {

					// A null data field means the user has no student record yet, so the add URL
					// is used; otherwise the edit URL is used with the student's id. Both branches
					// require non-empty school text and name, then send code 8 and at once code
					// 10, without waiting for the 8 reply.
					if (JsonResponseParser.parseJsonWebResult(data).getData() == null) {
						Log.i("add", "add");
						String realName = nameEdit.getText().toString();
						if (TextUtils.isEmpty(schoolText.getText().toString())) {
							Toast.makeText(getActivity(), "请输入孩子所在学校", Toast.LENGTH_SHORT)
									.show();
						} else if (TextUtils.isEmpty(realName)) {
							Toast.makeText(getActivity(), "请输入孩子的姓名", Toast.LENGTH_SHORT)
									.show();
						} else {
							Map<String, Object> params = new HashMap<String, Object>();
							// School, grade and class ids come from the student entity, not from
							// the widgets. school_no and sholNjGrade.school.id get the same value.
							params.put("school_no",
									student.getSchool_no() + "");
							params.put("sholNjGrade.school.id",
									student.getSchool_no() + "");
							params.put("school_name",
									student.getSchool_name());
							params.put("sholNjGrade.nianJi.id",
									student.getNianJiId() + "");
							params.put("grade_name", student.getGrade_name());
							params.put("sholNjGrade.grade.id",
									student.getGradeId() + "");
							params.put("classroom", student.getClassroom());
							params.put("realname", nameEdit.getText()
									.toString());
							params.put("gender", gender.equals("女") ? 0 + "" : 1
									+ "");
							params.put("strBirth", birthAge);
							params.put("userId", currentUser.getUser_id() + "");
							sendRequest(8, params,
									ApiUrls.addStudentUrl(), "添加用户信息",
									RequestSender.PROGRESS_DIALOG);
							updateUserInfo();

						}
					} else {
						Log.i("update", "update");
						String realName = nameEdit.getText().toString();
						if (TextUtils.isEmpty(schoolText.getText().toString())) {
							Toast.makeText(getActivity(), "请输入孩子所在学校", Toast.LENGTH_SHORT)
									.show();
						} else if (TextUtils.isEmpty(realName)) {
							Toast.makeText(getActivity(), "请输入孩子的姓名", Toast.LENGTH_SHORT)
									.show();
						} else {
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("id", student.getId() + "");
							params.put("school_no",
									student.getSchool_no() + "");
							params.put("sholNjGrade.school.id",
									student.getSchool_no() + "");
							params.put("school_name",
									student.getSchool_name());
							params.put("sholNjGrade.nianJi.id",
									student.getNianJiId() + "");
							params.put("grade_name", student.getGrade_name());
							params.put("sholNjGrade.grade.id",
									student.getGradeId() + "");
							params.put("classroom", student.getClassroom());
							params.put("realname", nameEdit.getText()
									.toString());
							params.put("gender", gender.equals("女") ? 0 + "" : 1
									+ "");
							params.put("strBirth", birthAge);
							params.put("userId", currentUser.getUser_id() + "");
							sendRequest(8, params,
									ApiUrls.editStudentUrl(), "更改用户信息",
									RequestSender.PROGRESS_DIALOG);
							updateUserInfo();
						}
					}
				} catch (JSONException e) {
					// A parse failure is only printed; the user sees no message and nothing is
					// sent.
					e.printStackTrace();
				}
				break;
			/** 按名称搜索学校的回调 */
			case 5:

				try {
					// Cleared first so each search replaces the suggestions. An empty result
					// leaves an empty adapter.
					schoolNames.clear();
					schools = JsonResponseParser.parseSchoolList(data);
					if (schools.size() != 0) {
						for (int i = 0; i < schools.size(); i++) {
							schoolNames.add(schools.get(i).getSchool_name());
						}
					}

					ArrayAdapter<String> schoolAdapter = new ArrayAdapter<String>(
							getActivity(),
							android.R.layout.simple_dropdown_item_1line,
							schoolNames);
					schoolText.setAdapter(schoolAdapter);
					schoolAdapter.notifyDataSetChanged();

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			/** 查询年级信息的回调 */
			case 6:
				try {
					// Grade names feed the grade spinner, and case 11 later matches the saved
					// grade by name against this list.
					grades = JsonResponseParser.parseGradeList(data);
					if (grades != null) {
						for (int i = 0; i < grades.size(); i++) {
							gradeNames.add(grades.get(i).getName());
						}
					}
					ArrayAdapter<String> gradeAdapter = new ArrayAdapter<String>(
							getActivity(),
							android.R.layout.simple_spinner_item, gradeNames);
					gradeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					gradeSpinner.setAdapter(gradeAdapter);
				} catch (JSONException e) {

					e.printStackTrace();
				}

				break;
			/** 查询班级信息的回调 */
			case 7:
				try {
					// Class names feed the class spinner, and case 11 matches the saved class by
					// name against this list.
					classes = JsonResponseParser.parseClassList(data);
					if (classes != null) {
						for (int i = 0; i < classes.size(); i++) {
							classNames.add(classes.get(i).getClassroom());
						}
					}
					ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(
							getActivity(),
							android.R.layout.simple_spinner_item, classNames);
					classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					classSpinner.setAdapter(classAdapter);
				} catch (JSONException e) {

					e.printStackTrace();
				}

				break;

			case 8:
				try {
					// A true status closes the dialog and reloads page 1 with a progress dialog. A
					// missing status key throws, and the exception is only printed.
					JSONObject object = new JSONObject(data);
					if (object.getBoolean("status")) {
						if (studentDialog != null) {
							studentDialog.dismiss();
						}
						Toast.makeText(getActivity(), "完善孩子信息成功", Toast.LENGTH_LONG).show();
						pageNo=1;
						loadList(1);
					} else {
						Toast.makeText(getActivity(), "完善孩子信息失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 9:

				try {
					JSONObject object = new JSONObject(data);
					int state = object.getInt("state");
					//state 0:可以,-1：没权限 -2:已答过
					if (state==0) {
						// The item is looked up again at selectedPosition and passed to the detail
						// activity as a Serializable extra under evalItem.
						Intent intent = new Intent(getActivity(),MyEvalItemDetailActivity.class);
						EvalItem selectedItem = (EvalItem) evalAdapter.getItem(selectedPosition);
						Bundle bundle = new Bundle();
						bundle.putSerializable("evalItem", selectedItem);
						intent.putExtras(bundle);
						startActivity(intent);

					}
					else if (state==-1) {
						Toast.makeText(getActivity(), "您没有答题权限", Toast.LENGTH_SHORT).show();
					}
					else if (state==-2) {
						Toast.makeText(getActivity(), "本周您已经答过此题，不能再次答题",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			/** 更改个人信息的回调 */
			case 10:
				if (data != null) {
					try {
						// The state is parsed and then discarded. A malformed reply only prints a
						// stack trace.
						JsonResponseParser.parseJsonResult(data).getState().intValue();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			/** 查询学生信息 */
			case 11:

				try {
					// The parsed entity replaces student as a whole, and case 4 later reads its
					// ids.
					student = JsonResponseParser.parseStudentEntity(data);
					if (student.getGender() != null) { // an empty entity when there is no student yet
						birthAge = student.getStrBirth();
						gender = student.getGender();
						nameEdit.setText(student.getRealName());
						// A strBirth of 7, for example, shows 7岁.
						ageButton.setText(student.getStrBirth() + "岁");
						// 女 selects index 0 and anything else selects 1, which is the order of the
						// sexes list.
						sexSpinner.setSelection(student.getGender().equals("女") ? 0
								: 1, true);
						schoolText.setText(student.getSchool_name());

						// Grade and class are matched by name, so their positions line up with the
						// spinner adapters built from these lists.
						int gradeIndex = gradeNames.indexOf(student
								.getGrade_name());
						int classIndex = classNames.indexOf(student
								.getClassroom());
						gradeSpinner.setSelection(gradeIndex, true);
						classSpinner.setSelection(classIndex, true);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Increments pageNo before the request, so it asks for the next page; code 3 appends. The
		// indicator is ended by a 5000 ms timer rather than by the reply.
		pageNo++;

		loadList(3);
		scrollView.postDelayed(new LoadMoreRunnable(this), 5000);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Submit does not send the student yet. It asks with code 4 whether a student exists, and
		// case 4 chooses between add and edit.
		case R.id.submitStudentTextView:
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", currentUser.getUser_id() + "");
			sendRequest(4, params, ApiUrls.isStudentUrl(), "完善孩子个人信息",
					RequestSender.PROGRESS_NONE);
			break;
		case R.id.cancleImageView:
			if (studentDialog != null) {
				studentDialog.dismiss();
			}
			break;
		// Opens a list of ageOptions. AgeSelectListener writes the choice, and the cancel button
		// only closes the list.
		case R.id.ageDayTextView:
			new AlertDialog.Builder(getActivity(),
					AlertDialog.THEME_HOLO_LIGHT).setTitle("请选择孩子年龄？")
					.setItems(ageOptions, new AgeSelectListener(this)).
					setNegativeButton("取消", new CancelListener(this))
					.create().show();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("TestFragment:Content")) {
			savedContent = savedInstanceState.getString("TestFragment:Content");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_myeval, container,
				false);
		// The current user is read each time the view is created, before loadList(1) uses it.
		currentUser = UserManager.getInstance().getCurrentUser();
		
		LayoutInflater myinflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		scrollView = (PullScrollView) view
				.findViewById(R.id.scroolView);
		warningImage = (ImageView) view.findViewById(R.id.warning);
		// 在PullScrollView中添加内容
		View body = myinflater.inflate(
				R.layout.mylistview_for_scrollview_body, null);
		// The list lives in a body view handed to the PullScrollView, and the body is given at
		// least the screen height.
		scrollView.setBodyView(body);

		MyListView listView = (MyListView) body
				.findViewById(R.id.myListView);
		body.setMinimumHeight(ScreenUtils.getScreenHeight(getActivity()));
		evalAdapter = new EvalAdapter(getActivity());
		listView.setAdapter(evalAdapter);

		// 设置PullScrollView监听器
		scrollView.setPullRefreshListener(this);
		listView.setOnItemClickListener(new SelectionItemClickListener(this));
		// Posted to the view's queue, so it runs later on the UI thread rather than during
		// onCreateView.
		scrollView.post(new ScrollToTopRunnable(this));
		// The first load uses code 1 with a progress dialog and whatever pageNo holds, which is 1
		// on a new fragment.
		loadList(1);
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("TestFragment:Content", savedContent);
	}
	
}
