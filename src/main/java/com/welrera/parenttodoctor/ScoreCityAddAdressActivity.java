/*
 * Collects a recipient name, phone number and address so the product passed in the "scoreCity"
 * extra can be redeemed with points. The name and phone are prefilled from the current user.
 * Tapping a row opens an edit dialog, and the number 1, 2 or 3 is passed to it and to its confirm
 * listener to pick the field. The exchange button checks that the phone and address are not empty,
 * then posts the order as request type 1. onResult turns the returned state code into a message,
 * and on success it returns to the score mall.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.pd.Entity.Product;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.PopupDialog;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写收货地址，进行积分兑换
 *
 */
public class ScoreCityAddAdressActivity extends Activity implements
		OnClickListener,ResultListener {
	
	private TextView exchangeButton;//兑换按钮
	TextView nameTextView;
	TextView phoneTextView;
	TextView addressTextView;
	
	private User user;
	private Product product;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, which Android requires;
		// requesting it after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_city_addaddress);
		user=UserManager.getInstance().getCurrentUser();
		//接收商品详情页面传来的数据，进行提交兑换申请
		product=(Product) getIntent().getSerializableExtra("scoreCity");
		UiHelper.getInstance().initTitleBar(ScoreCityAddAdressActivity.this, "收货地址");
		RelativeLayout nameRelativeLayout=(RelativeLayout) findViewById(R.id.nameRel);
		RelativeLayout phoneRelativeLayout=(RelativeLayout) findViewById(R.id.telRel);
		RelativeLayout addressRelativeLayout=(RelativeLayout) findViewById(R.id.addressRel);
		nameTextView=(TextView) findViewById(R.id.nameTextView);
		phoneTextView=(TextView) findViewById(R.id.telTextView);
		addressTextView=(TextView) findViewById(R.id.addressTextView);
		exchangeButton=(TextView) findViewById(R.id.iwantExchageTextView);
		
		//默认一个姓名
		nameTextView.setText(user.getRealname());
		//手机号码
		phoneTextView.setText(user.getPhone());
		
		nameRelativeLayout.setOnClickListener(this);
		phoneRelativeLayout.setOnClickListener(this);
		addressRelativeLayout.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nameRel://完善收货人姓名
			showEditDialog(ScoreCityAddAdressActivity.this,1);
			break;
		case R.id.telRel://完善收货人电话号码
			showEditDialog(ScoreCityAddAdressActivity.this, 2);
			break;
		case R.id.addressRel://完善收货人详细地址
			showEditDialog(ScoreCityAddAdressActivity.this, 3);
			break;
		case R.id.iwantExchageTextView://兑换
			String phoneString=phoneTextView.getText().toString();
			String addressString=addressTextView.getText().toString();
			//检查手机号码是否已经填写
			if (TextUtils.isEmpty(phoneString)) {
				Toast.makeText(ScoreCityAddAdressActivity.this, "请填写您的手机号码", Toast.LENGTH_SHORT).show();
				// Breaking here leaves the switch, so no request is sent after the warning toast.
				break;
			}
			if (TextUtils.isEmpty(addressString)) {
				Toast.makeText(ScoreCityAddAdressActivity.this, "请填写详细收货地址，确保及时收到物品", Toast.LENGTH_SHORT).show();
				break;
			}
			
			Map<String,Object> params=new HashMap<String, Object>();
			// Numeric ids are turned into strings with +"" because every parameter value is sent
			// as text.
			params.put("userId", user.getUser_id()+"");
			params.put("productId", product.getId()+"");
			params.put("recipientsName", nameTextView.getText().toString());//收件人姓名
			params.put("phoneNum", phoneString);//手机号码
			params.put("address", addressString);//地址
			
			String url = ApiUrls.buyProductUrl();
			String message="正在提交数据";
			int progressMode=RequestSender.PROGRESS_GIF;
			RequestSender request=RequestSender.getInstance();
			request.setListener(this);
			// Request type 1 is the only case onResult handles; any other type would be ignored.
			request.sendRequest(1, params, url, ScoreCityAddAdressActivity.this, message, progressMode);
			break;
		default:
			break;
		}
	}
	/**
	 * The type picks the title and the field whose current text fills the input: 1 for name, 2 for
	 * phone, 3 for address. Any other value leaves the layout's defaults. The same type and
	 * EditText go to the confirm listener.
	 */
	private void showEditDialog(Context context,final int type){
		LayoutInflater inflater=LayoutInflater.from(ScoreCityAddAdressActivity.this);
		View view=inflater.inflate(R.layout.dialoglayout, null);
		TextView titleTextView=(TextView) view.findViewById(R.id.titleTextView);
		final EditText editText=(EditText) view.findViewById(R.id.edtInput);
		TextView dialogCancelTextView=(TextView) view.findViewById(R.id.cancleDialogTextView);
		TextView dialogConfirmTextView=(TextView) view.findViewById(R.id.okDialogTextView);
		switch (type) {
		case 1:
			titleTextView.setText("完善您的姓名");
			editText.setText(nameTextView.getText().toString());
			break;
		case 2:
			titleTextView.setText("完善手机号码");
			editText.setText(phoneTextView.getText().toString());
			break;
		case 3:
			titleTextView.setText("完善详情地址");
			editText.setText(addressTextView.getText().toString());
			break;
		default:
			break;
		}
		// The dialog is built on the passed context, while the layout above is inflated from this
		// activity.
		PopupDialog popupDialog=new PopupDialog(context);
		popupDialog.setInverseBackgroundForced(true);
		
		popupDialog.setView(view);
		// The window attributes are read and changed after show(), so the width set below replaces
		// the size the dialog opened with.
		popupDialog.show();
		
		//获取手机屏幕宽度，留出悬浮窗两边各15像素的空间
		Display display=getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params=popupDialog.getWindow().getAttributes();//弹窗的位置大小、宽高等属性
		// For example, on a 1080-pixel-wide display the dialog becomes 1050 pixels wide.
		params.width=display.getWidth()-30;
		popupDialog.getWindow().setAttributes(params);
		
		//悬浮视图取消按钮监听器
		dialogCancelTextView.setOnClickListener(new AddressDialogDismissListener(ScoreCityAddAdressActivity.this, popupDialog));
		//悬浮视图确认按钮监听器
		dialogConfirmTextView.setOnClickListener(new AddressDialogConfirmListener(ScoreCityAddAdressActivity.this, type, editText, popupDialog));
	}
	
	//兑换请求回调
	@Override
	public final void onResult(int requestType, String result) {
		if (result!=null) {
			switch (requestType) {
			case 1:

				try {
					// The raw response is logged under the tag "score" before it is parsed.
					Log.i("score", result+"");
					JSONObject json=new JSONObject(result);
					// If "state" is missing or not an int, getInt throws, the catch below only
					// prints the trace, and the user sees no toast.
					int state=json.getInt("state");
					// Each known state maps to one toast, and unlisted values show nothing. Only
					// state 0 leaves the page, by starting a new ScoreCityActivity and closing this
					// form.
					if (state==0) {
						Toast.makeText(ScoreCityAddAdressActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
						startActivity(new Intent(ScoreCityAddAdressActivity.this,ScoreCityActivity.class));
						finish();
					}
					if (state==-1) {
						Toast.makeText(ScoreCityAddAdressActivity.this, "参数有误", Toast.LENGTH_SHORT).show();
					}
					if (state==-2) {
						Toast.makeText(ScoreCityAddAdressActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
					}
					if (state==-3) {
						Toast.makeText(ScoreCityAddAdressActivity.this, "商品仅供家长兑换", Toast.LENGTH_SHORT).show();
					}
					if (state==-4) {
						Toast.makeText(ScoreCityAddAdressActivity.this, "商品仅供专家兑换", Toast.LENGTH_SHORT).show();
					}
					if (state==-5) {
						Toast.makeText(ScoreCityAddAdressActivity.this, "商品库存不足", Toast.LENGTH_SHORT).show();
					}
					if (state==-6) {
						Toast.makeText(ScoreCityAddAdressActivity.this, "积分不足", Toast.LENGTH_SHORT).show();
					}
					if (state==-7) {
						Toast.makeText(ScoreCityAddAdressActivity.this, "收货地址不能为空", Toast.LENGTH_SHORT).show();
					}
					if (state==-8) {
						Toast.makeText(ScoreCityAddAdressActivity.this, "用户收货电话不能为空", Toast.LENGTH_SHORT).show();
					}
					if (state==-9) {
						Toast.makeText(ScoreCityAddAdressActivity.this, "收件人姓名不能为空", Toast.LENGTH_SHORT).show();
					}
					if (state==-10) {
						Toast.makeText(ScoreCityAddAdressActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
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
}
