/*
 * Lets a logged-in user pick a gift amount and write a message for an expert, then hands both to
 * the payment screen. onCreate reads the expert from the launching intent and shows the expert's
 * avatar and name. It then asks the server for the expert's gift-comment wall under request code
 * 1. onResult parses that reply and feeds the adapter after adapter() has reordered it. The radio
 * group listener is given this activity, while onClick reads serviceType, account and the typed
 * message when building the payment intent.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.SendMindCommentEntity;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.RoundedBitmapDisplayer;
import com.welrera.pd.Tools.JsonParser;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.adapter.SendMindCommentAdapter;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SendMindActivity extends Activity implements View.OnClickListener,ResultListener {
	
	private TextView submitButton;
	private ImageView professorImage;
	private EditText despEditText;
	private TextView realNameTextView;
	/**
	 * currentUser comes from UserManager and is checked through its username; expertInfo comes
	 * from the "expertInfo" intent extra and is dereferenced in onCreate without a null check, so
	 * every caller must supply it.
	 */
	private User currentUser,expertInfo;
	private MyListView commentListView;
	private SendMindCommentAdapter commentAdapter;
	
	RadioButton oneYuanRadioButton;
	RadioButton fiveYuanRadioButton;
	RadioButton tenYuanRadioButton;
	RadioButton twentyYuanRadioButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendMindSubmit:
			String despString=despEditText.getText().toString();
			// TextUtils.isEmpty rejects only null or zero-length text, so a message of spaces
			// alone still passes.
			if (TextUtils.isEmpty(despString)) {
				Toast.makeText(SendMindActivity.this, "描述不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// A null username is how the code tells that nobody is logged in; the same test
			// decides whether adapter() reorders anything.
			if (currentUser.getUsername()==null) {
				Toast.makeText(SendMindActivity.this, "您还没有登录，登录之后即可操作", Toast.LENGTH_SHORT).show();
				return;
			}
			// The payment screen gets the service type, the amount, the message and the expert,
			// which is passed as a Serializable through a Bundle.
			Intent intent = new Intent(SendMindActivity.this, BuyServicePayWayActivity.class);
			intent.putExtra("serviceType", serviceType);
			intent.putExtra("account",account );
			intent.putExtra("sendMindDesp", despString);
			Bundle bd = new Bundle();
			bd.putSerializable("expertInfo", expertInfo);
			intent.putExtras(bd);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * serviceType is static, so it is shared by every instance of the class; account starts at 1
	 * and is read only when submit is pressed.
	 */
	protected static  int serviceType = 10;
	double  account=1;
	@Override
	protected void onCreate(Bundle arg0) {
		// requestWindowFeature must run before any content is set, so it comes ahead of
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		setContentView(R.layout.activity_sendmind);
		currentUser = UserManager.getInstance().getCurrentUser();
		Intent intent =getIntent();
		expertInfo = (User) intent.getSerializableExtra("expertInfo");
		
		// Empty, failed and still-loading avatars all show the default user image, and loaded
		// avatars are drawn through RoundedBitmapDisplayer.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.user_img_default)
				.showImageOnFail(R.drawable.user_img_default)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer()).showImageOnLoading(R.drawable.user_img_default)
						.build();
		UiHelper.getInstance().initTitleBar(this, "送心意");
		
		professorImage = (ImageView) findViewById(R.id.professorImg);
		realNameTextView = (TextView) findViewById(R.id.expertInfoRealNameTextView);
		despEditText = (EditText) findViewById(R.id.sendMindDespEditText);
		submitButton = (TextView) findViewById(R.id.sendMindSubmit);
		commentListView=(MyListView) findViewById(R.id.myListView);
		oneYuanRadioButton=(RadioButton) findViewById(R.id.oneYuanRadioButton);
		fiveYuanRadioButton=(RadioButton) findViewById(R.id.fiveYuanRadioButton);
		tenYuanRadioButton=(RadioButton) findViewById(R.id.tenYuanRadioButton);
		twentyYuanRadioButton=(RadioButton) findViewById(R.id.twentyYuanRadioButton);
		
		commentAdapter=new SendMindCommentAdapter(SendMindActivity.this);
		commentListView.setAdapter(commentAdapter);
	
		ImageLoader.getInstance().displayImage(expertInfo.getUser_img(), professorImage, options);
		realNameTextView.setText(expertInfo.getRealname());
		submitButton.setOnClickListener(this);
		// Request code 1 is the only case that onResult handles, and the progress dialog shows the
		// loading hint while the request runs.
		int msgType = RequestSender.PROGRESS_DIALOG;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("expertid", expertInfo.getUser_id() + "");
		String url = ApiUrls.getRewardUrl();
		RequestSender requestSender = RequestSender.getInstance();
		requestSender.setListener(this);
		requestSender.sendRequest(1, map, url, this, "正在加载心意墙，请稍等", msgType);	
		
		RadioGroup group=(RadioGroup) findViewById(R.id.radioGroup);
		group.setOnCheckedChangeListener(new MindPriceRadioListener(this));
	}

	@Override
	public final void onResult(int requestCode, String result) {
		// A null reply is ignored, so the comment list keeps whatever it showed before.
		if (result != null) {
			switch (requestCode) {
			case 1:
				try {
					JsonResult object = JsonResponseParser.parseJsonResult(result);
					// Only state 0 refreshes the list; any other state leaves the adapter
					// unchanged.
					if (object.getState() == 0) {
						//加载评价列表
						List<SendMindCommentEntity> list = JsonParser.parseSendMindCommentList(object.getResult());
						SendMindCommentAdapter adapter=commentAdapter;
						adapter.replaceItems(adapter(list));
					}
				} catch (JSONException e) {
					// A malformed reply is only logged, and the previous list stays on screen.
					e.printStackTrace();
				}
				break;
			}
		}

	}
	// Moves the current user's own comments to the front of the list
	private List<SendMindCommentEntity> adapter(List<SendMindCommentEntity> commentList){
		List<SendMindCommentEntity> result=new ArrayList<SendMindCommentEntity>();
		List<SendMindCommentEntity> mycomment=new ArrayList<SendMindCommentEntity>();
		// When nobody is logged in, the incoming list is returned as it is and is not copied.
		if (currentUser.getUsername()==null) {
			return commentList;
		}
		// Matches are removed from commentList itself, so the caller's list is changed, and i--
		// re-reads the element that shifted into the freed slot. Example: user 7 and ids [7,3,7]
		// give mycomment [7,7], leaving commentList [3], so the result is [7,7,3] with the order
		// inside each group kept.
		for (int i = 0; i < commentList.size(); i++) {
			if (currentUser.getUser_id()==commentList.get(i).getUserId()) {
				mycomment.add(commentList.get(i));
				commentList.remove(commentList.get(i));
				i--;
			}
		}
		result.addAll(mycomment);
		result.addAll(commentList);
		return result;
	}
}
