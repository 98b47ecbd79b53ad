/*
 * Login screen that checks the form, sends phone number and password through the shared
 * RequestSender, and reacts to the numeric state in the reply. On success it stores the user and
 * the typed password, sets a push tag from the username, and asks the hosting MainTabActivity to
 * show the home tab; other states show a short message or a popup. Registering is started for a
 * result so that a successful sign-up also jumps to the home tab, and the WeChat button sends an
 * authorization request instead of the form.
 */
package com.welrera.pd.eval;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.welrera.parenttodoctor.ForgetPswActivity;
import com.welrera.parenttodoctor.MainTabActivity;
import com.welrera.parenttodoctor.R;
import com.welrera.parenttodoctor.RegisterActivity;
import com.welrera.parenttodoctor.wxapi.WXEntryActivity;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginFragment extends Fragment implements View.OnClickListener, ResultListener{
	private RequestSender requestTask;
	private TextView registerText;
	private TextView forgetText;
	private TextView loginButton;
	private TextView titleText;
	private ImageView weixinButton;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private IWXAPI wxApi;
	/**
	 * One callback object is reused for every tag request this fragment makes.
	 */
	private final TagAliasCallback tagAliasCallback=new TagAliasListener(this);
	
	public static LoginFragment newInstance(){
		return new LoginFragment();
	}
	
	public LoginFragment(){
      super(); 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_login, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		RelativeLayout top=(RelativeLayout)view.findViewById(R.id.titileTop);
		titleText=(TextView) top.findViewById(R.id.middleTitle);
		ImageView imageLeft=(ImageView) top.findViewById(R.id.imageLeft);
		titleText.setText("登录");
		// Tapping the title bar's left image finishes the whole hosting activity, not just this
		// fragment.
		imageLeft.setOnClickListener(new FinishClickListener(this));
		ImageView leftTriangle=(ImageView)view.findViewById(R.id.imageLeft);
		leftTriangle.setVisibility(ImageView.GONE);
		registerText=(TextView) view.findViewById(R.id.register);
		forgetText=(TextView) view.findViewById(R.id.forgetpsw);
		loginButton=(TextView) view.findViewById(R.id.loginButton);
		weixinButton=(ImageView) view.findViewById(R.id.weixinLoginImageView);
		registerText.setOnClickListener(this);
		forgetText.setOnClickListener(this);
	    usernameEdit=(EditText) view.findViewById(R.id.username);
	    passwordEdit=(EditText) view.findViewById(R.id.psw);
		loginButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
		// The same app id string is used to create the API object and to register it.
		wxApi = WXAPIFactory.createWXAPI(getActivity(), "your appid", false);
		wxApi.registerApp("your appid");
	}
	
	/**
	 * Shows a centered, full-width, focusable popup holding the given text; only its close button
	 * dismisses it because outside touches are turned off.
	 */
	private void showPopup(String descriptionText){
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View popupView = inflater.inflate(R.layout.login_pop, null);
		TextView despView = (TextView)popupView.findViewById(R.id.weixinDespLableTextView);
		despView.setText(descriptionText);

		PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popup.setOutsideTouchable(false);
		popup.setBackgroundDrawable(new ColorDrawable(R.color.transparent));
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
		popupView.findViewById(R.id.loging_close).setOnClickListener(new DismissClickListener(this,popup));
	}
	
	@Override
	public void onResult(int what, String result) {
		// A null reply is ignored entirely, including the keyboard toggle at the end.
		if(result!=null){
			switch (what) {
		        case 1:
		        	try{
			      		JSONObject jsonObject = new JSONObject(result);
			      		int state = jsonObject.getInt("state");
			      		if(state==0){
			      			// A state of 0 with an unparsable user does nothing visible: no user
			      			// is saved and the tab does not change.
			      			User user=JsonResponseParser.parseUser(result);
			      			if(null!=user){
			      				UserManager.getInstance().saveUser(user);
			      				String psw=passwordEdit.getText().toString();
			      				// The password is read from the field at reply time, so it is
			      				// whatever the box holds then, not necessarily what was sent.
			      				UserManager.getInstance().savePassword(psw);
			      				//设置标签
			    				if(JPushInterface.isPushStopped(getActivity())){
			    					JPushInterface.resumePush(getActivity());
			    				}
			    				Set<String> set=new HashSet<String>();
			    				set.add(user.getUsername());
			    				// The alias argument is null and the tag set holds just the
			    				// username; the outcome is reported to TagAliasListener.
			    				JPushInterface.setAliasAndTags(getActivity(), null, set, tagAliasCallback);
								((MainTabActivity) getActivity()).selectHomeTab();
			      			}
			      		}
			      		if(state==1){
			      			// The duration 0 here and below equals Toast.LENGTH_SHORT. States 1 to
			      			// 4 give unknown error, empty account or password, no such account and
			      			// wrong password.
			      			Toast.makeText(getActivity(), "未知错误", 0).show();
			      		}
			      		if(state==2){
			      			Toast.makeText(getActivity(), "账户或密码为空", 0).show();
			      		}
			      		if(state==3){
			      			Toast.makeText(getActivity(), "账户不存在", 0).show();
			      		}
			      		if(state==4){
			      			Toast.makeText(getActivity(), "密码错误", 0).show();
			      		}
			      		if(state==5){
			      			// States 5 to 7 show a popup whose text comes from string resources
			      			// rather than a toast.
			      			showPopup(getResources().getString(R.string.weixin_gzh_disable));
			      		}
			      		if(state==6){
			      			showPopup(getResources().getString(R.string.weixin_gzh_add));
			      		}
			      		if(state==7){
			      			showPopup(getResources().getString(R.string.weixin_gzh_expired));
			      		}
		      		}catch(JSONException e){
		      			e.printStackTrace();
		      		}
		      		break;
			}
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("login", "login"+requestCode+","+resultCode);
		// Request code 1 is the one used when starting registration, so only a successful
		// registration switches to the home tab.
		if(requestCode==1 && resultCode==Activity.RESULT_OK){
			((MainTabActivity) getActivity()).selectHomeTab();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.register:
				startActivityForResult(new Intent(getActivity(),RegisterActivity.class), 1);
				break;
			case R.id.forgetpsw:
				startActivity(new Intent(getActivity(),ForgetPswActivity.class));
				break;
			case R.id.loginButton:
				String username=usernameEdit.getText().toString();
	            String psw=passwordEdit.getText().toString();
	            if(TextUtils.isEmpty(username)){
	            	Toast.makeText(getActivity(), "用户名不能为空", Toast.LENGTH_SHORT).show();
	                // Each empty-field check breaks out of the switch, so no request is sent until
	                // both fields hold text.
	                break;
	            }
	            if(TextUtils.isEmpty(psw)){
	            	Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
	                break;
	            }
	           
				Map<String, Object> params=new HashMap<String, Object>();		
				params.put("phonenum",usernameEdit.getText().toString());
				params.put("psw", passwordEdit.getText().toString());	    	
		    	String url=ApiUrls.loginUrl();
		    	int type=RequestSender.PROGRESS_DIALOG;
		    	// Unlike HomeFragment, this uses the shared sender instance, and re-sets this
		    	// fragment as its listener before every send.
		    	requestTask=RequestSender.getInstance();
		    	requestTask.setListener(this);
		    	requestTask.sendRequest(1,params,url,getActivity(),"正在登录",type);				
				break;
			case R.id.weixinLoginImageView:
				SendAuth.Req req = new SendAuth.Req();
			    req.scope = "snsapi_userinfo";
			    // The state value is sent with the WeChat request as given.
			    req.state = "123";
			    wxApi.sendReq(req);
			    // The flag is set after the request is handed to WeChat.
			    WXEntryActivity.pendingAction=1;
				break;
		}
	}
}
