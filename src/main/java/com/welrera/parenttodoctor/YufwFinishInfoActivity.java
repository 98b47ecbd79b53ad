/*
 * Reservation form for booking an expert: it shows the expert's avatar, name and price, lets the
 * user pick a date from a wheel picker in a bottom popup, and posts the request to the
 * add-reservation endpoint. The expert, service project and service type come from the launching
 * Intent, and the current user comes from UserManager. Tapping the date row builds the popup and
 * DateWheelPicker; the popup's confirm and cancel buttons go to FinishInfoDateConfirmListener and
 * FinishInfoDismissListener, which receive this activity. Submitting validates the form, passes
 * the chosen date through DateUtil.toUnixSeconds and sends the request through RequestSender, and
 * onResult closes the screen on state 0.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.welrera.pd.Entity.ServiceProject;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.RoundedBitmapDisplayer;
import com.welrera.pd.Tools.DateUtil;
import com.welrera.pd.Tools.DateWheelPicker;
import com.welrera.pd.Tools.ScreenInfo;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.QuestionLibs;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 预约服务完善信息界面
 *
 */
public class YufwFinishInfoActivity extends Activity implements OnClickListener,ResultListener{

    /**
     * Package-visible, as are datePopup and datePickerView, so classes in this package such as the
     * popup listeners can reach them.
     */
    TextView endTimeTextView;
    private Button confirmButton, cancelButton;
    private View popupView;
    PopupWindow datePopup;
    private EditText infoEditText, phoneEditText;
    private TextView reservationTextView,professorNameTextView,professorPriceTextView;
    
    private ImageView professorImage;
    private User expert;
    private User currentUser;
    private int serviceType;
    private ServiceProject serviceProject;
    
    /**
     * Stays 0 unless onClick sets it from serviceType; for example a service type of 0 or 1 sends
     * type 0.
     */
    private int reservationType = 0;
    private LayoutInflater inflater;
    DateWheelPicker datePickerView;
	/**
	 * Today's date, refreshed each time the picker opens and passed to initDatePicker as its
	 * starting position.
	 */
	private int year;
	private int month;
	private int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// This has to come before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yufwfinish_info);
		
		expert = (User) getIntent().getSerializableExtra("expertInfo");
		serviceProject = (ServiceProject) getIntent().getSerializableExtra("serviceProject");
		// Read under the key "servieType"; when the extra is absent it defaults to 0, which leaves
		// reservationType at 0.
		serviceType =  getIntent().getIntExtra("servieType", 0);
		
		currentUser = UserManager.getInstance().getCurrentUser();
		
		UiHelper.getInstance().initTitleBar(this, "完善预约信息");
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.user_img_default).showImageOnFail(R.drawable.user_img_default)
		.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new RoundedBitmapDisplayer())
		.showImageOnLoading(R.drawable.user_img_default).build();
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		endTimeTextView = (TextView) findViewById(R.id.endTimeTextView);
		infoEditText = (EditText) findViewById(R.id.yyfwInfoEditTextView);
		phoneEditText = (EditText) findViewById(R.id.yyfwPhoneEditTextView);
		reservationTextView = (TextView) findViewById(R.id.iwantReservationTextView);
		professorNameTextView = (TextView) findViewById(R.id.professorNameTextView);
		professorPriceTextView = (TextView) findViewById(R.id.professorPriceTextView);
		professorImage = (ImageView) findViewById(R.id.professorImg);
		
		ImageLoader.getInstance().displayImage(expert.getUser_img(), professorImage, options);
		professorNameTextView.setText(expert.getRealname());
		// The phone field is prefilled with the username only when QuestionLibs.isPhoneNumber
		// accepts it; otherwise it starts empty.
		phoneEditText.setText(QuestionLibs.isPhoneNumber(currentUser.getUsername()) ? currentUser.getUsername() : "");
		// The price line is built only when a service project was passed; for example, price 50
		// and type text X give "50元/X".
		if (serviceProject != null) {
			professorPriceTextView.setText(serviceProject.getPrice() + "元/" + serviceProject.getExpertServices().getType());
		}
		endTimeTextView.setOnClickListener(this);
		reservationTextView.setOnClickListener(this);
    }
    
    /**
     * Same helper as the other screens: a new RequestSender per call, with this activity receiving
     * the reply in onResult.
     */
    private void requestData(int requestType, Map<String, Object> params,
                             String interfaceUrl, String tipText, int requestSendType) {
    	
		RequestSender requestSender = new RequestSender();

		requestSender.setListener(this);
		requestSender.sendRequest(requestType, params, interfaceUrl, this,
				tipText, requestSendType);
		
    }
    
	@Override
	public void onResult(int requestType, String result) {
		if (result != null) {
			int state;
			switch (requestType) {
			case 1:
				try {
					
					// Only states 0 and 1 give feedback: 0 shows success and closes the form, 1
					// shows failure and keeps it, and any other state shows nothing.
					state = JsonResponseParser.parseState(result);
					
					if (state == 0) {
						Toast.makeText(this, "预约成功", Toast.LENGTH_SHORT).show();
						finish();
					}
					if (state == 1) {
						Toast.makeText(this, "预约失败", Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.endTimeTextView:
				
			    // The picker starts at today; the month is Calendar's zero-based value, so January
			    // is 0.
			    Calendar calendar = Calendar.getInstance();
			    year = calendar.get(Calendar.YEAR);  
			    month = calendar.get(Calendar.MONTH);  
			    day = calendar.get(Calendar.DAY_OF_MONTH);
			    

			    // A fresh popup, buttons and picker are built on each tap and replace the fields,
			    // so the listeners reach the latest instances.
			    popupView = inflater.inflate(R.layout.choose_dialog, null);
			    confirmButton = (Button) popupView.findViewById(R.id.textview_dialog_album);
			    cancelButton = (Button) popupView.findViewById(R.id.textview_dialog_cancel);
			    // 创建PopupWindow
			    datePopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
			            LayoutParams.WRAP_CONTENT);
			    
			    // Focusable, plus a background drawable with outside touch enabled, lets a tap
			    // outside the popup close it; the empty BitmapDrawable supplies that background.
			    datePopup.setFocusable(true);
			    datePopup.update();
			    datePopup.setBackgroundDrawable(new BitmapDrawable(getResources(),
			            (Bitmap) null));
			    datePopup.setOutsideTouchable(true);
			    
				ScreenInfo screenInfo = new ScreenInfo(this);
				datePickerView = new DateWheelPicker(popupView);
				// screenHeight is set before initDatePicker is called with today's date.
				datePickerView.screenHeight = screenInfo.getHeight();
				datePickerView.initDatePicker(year, month, day);
			    
			    if (datePopup != null) {
			        datePopup.showAtLocation(popupView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			    }
			    
			    // The button listeners are attached right after the popup is shown; both receive
			    // this activity.
			    confirmButton.setOnClickListener(new FinishInfoDateConfirmListener(this));
			    cancelButton.setOnClickListener(new FinishInfoDismissListener(this));
				break;

			case R.id.iwantReservationTextView:

				// Service type 2 (and the private expert's phone consultation, 4) sends reservation
				// type 1, type 3 sends 0.
				if (serviceType == 2 || serviceType == 4) {
					reservationType = 1;
				}
				
				if (serviceType == 3) {
					reservationType = 0;
				}
				
                // These values are read before validation; time is the text currently in the
                // end-time view.
                String info = infoEditText.getText().toString();
                String phone = phoneEditText.getText().toString();
                String time = endTimeTextView.getText().toString();
                Map<String, Object> params;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                String nowTime = dateFormat.format(date);
                // The chosen date is compared with today, both as yyyy-MM-dd text, and only a
                // result of -1 is rejected below.
                int result = DateUtil.compareDates(time, nowTime);
				
				if (TextUtils.isEmpty(info)) {
					Toast.makeText(YufwFinishInfoActivity.this, "预约信息不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(YufwFinishInfoActivity.this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The check is on length alone, so any 11-character entry passes.
				if (phone.length() != 11) {
					Toast.makeText(this, "请输入11位正确的手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (result == -1) {
					Toast.makeText(this, "预约时间必须大于当前时间", Toast.LENGTH_SHORT).show();
					return;
				}
				
                params = new HashMap<String, Object>();
                // Every value is sent as a string except time, which is whatever
                // DateUtil.toUnixSeconds returns for the yyyy-MM-dd text.
                params.put("uid", "" + currentUser.getUser_id());
                params.put("eid", "" + expert.getUser_id());
                params.put("content", "" + info);
                params.put("phone", "" + phone);
                params.put("time", DateUtil.toUnixSeconds(endTimeTextView.getText().toString(), "yyyy-MM-dd"));
                params.put("type", "" + reservationType);

                String url = ApiUrls.addExpertReserveUrl();
                int requestSendType = RequestSender.PROGRESS_DIALOG;
                
                // Request type 1 is the only case that onResult handles.
                requestData(1, params, url, "添加预约服务", requestSendType);
                
                Log.i("tag", "---" + params + "," +ApiUrls.addExpertReserveUrl());
				
				break;

			default:
				break;
		}

	}

}
