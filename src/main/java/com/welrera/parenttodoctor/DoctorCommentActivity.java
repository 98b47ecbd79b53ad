/*
 * Rates the expert linked to an article that arrives under "articleInfo". On open it requests the
 * expert's profile (type 0) by the article's locking_people, to show the avatar and name. The
 * three satisfaction rows set satisfactionLevel to 0, 1 or 2 and swap the icons, and the submit
 * button sends type 1 with the user, expert, article, level and text. onResult handles both
 * request types.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.pd.Entity.ArcticalEntity;
import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 医生评价
 */
public class DoctorCommentActivity extends Activity implements View.OnClickListener,ResultListener{

	private ImageView  noSatisIcon;
	private ImageView  yesSatisIcon;
	private ImageView  verySatisIcon;
	private ImageView professorImage;
	private TextView nickNameTextView;
	private EditText commentEditText;
	private User currentUser;
	private ArcticalEntity articleEntity;
	/**
	 * If the user never taps a row, the submit sends level 2, the same value the third row sets.
	 */
	private int satisfactionLevel = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem_comment);
		currentUser = UserManager.getInstance().getCurrentUser();
		// getExtras() is used without a null check, so the caller must always pass "articleInfo".
		articleEntity = (ArcticalEntity) getIntent().getExtras().getSerializable("articleInfo");
		UiHelper.getInstance().initTitleBar(this, "评价");
		LinearLayout noSatisLayout = (LinearLayout)findViewById(R.id.noSatisLin);
		LinearLayout yesSatisLayout = (LinearLayout)findViewById(R.id.yesSatisLin);
		LinearLayout verySatisLayout = (LinearLayout)findViewById(R.id.verySatisLin);
		noSatisIcon =(ImageView)findViewById(R.id.noSatisImageView);
		yesSatisIcon =(ImageView)findViewById(R.id.yesSatisImageView);
		verySatisIcon =(ImageView)findViewById(R.id.verySatisImageView);
		commentEditText = (EditText)findViewById(R.id.commentContentEditText);
		professorImage = (ImageView)findViewById(R.id.professorImg);
		nickNameTextView = (TextView)findViewById(R.id.nickNameTextView);
		Button commitCommBtn = (Button)findViewById(R.id.twBtn);
		noSatisLayout.setOnClickListener(this);
		yesSatisLayout.setOnClickListener(this);
		verySatisLayout.setOnClickListener(this);
		commitCommBtn.setOnClickListener(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mid", articleEntity.getLocking_people());
		String apiUrl = ApiUrls.getMemberUserDetailUrl();
		// PROGRESS_DIALOG is used here and for the submit, unlike the detail screen's comment
		// loads, which use PROGRESS_NONE.
		sendRequest(0, params, apiUrl, "正在获取专家信息", RequestSender.PROGRESS_DIALOG);
	}

	private void sendRequest(int requestTypeForUI,Map<String, Object> params,String apiUrl,String TIP,int progressMode){
		RequestSender sender = new RequestSender();
		sender.setListener(this);
		sender.sendRequest(requestTypeForUI, params, apiUrl, this, TIP, progressMode);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.noSatisLin:
			// Each case marks its own icon with the "after" image and sets the other two back to
			// "pre", so only one choice shows as selected.
			noSatisIcon.setImageResource(R.drawable.no_satis_after);
			yesSatisIcon.setImageResource(R.drawable.yes_satis_pre);
			verySatisIcon.setImageResource(R.drawable.very_satis_pre);
			satisfactionLevel = 0;
			break;
		case R.id.yesSatisLin:
			yesSatisIcon.setImageResource(R.drawable.yes_satis_after);
			noSatisIcon.setImageResource(R.drawable.no_satis_pre);
			verySatisIcon.setImageResource(R.drawable.very_satis_pre);
			satisfactionLevel = 1;
			break;
		case R.id.verySatisLin:
			verySatisIcon.setImageResource(R.drawable.very_satis_after);
			yesSatisIcon.setImageResource(R.drawable.yes_satis_pre);
			noSatisIcon.setImageResource(R.drawable.no_satis_pre);
			satisfactionLevel = 2;
			break;
		case R.id.twBtn:
			// The text is sent as typed, with no length or empty check.
			String commentContent = commentEditText.getText().toString();//评论内容
			Map<String, Object> params = new HashMap<String, Object>();
			// The user id is taken from currentUser without the login check the detail screen
			// does.
			params.put("userId", String.valueOf(currentUser.getUser_id()));//评论人userId
			params.put("mid", articleEntity.getLocking_people());//被评论的专家
			params.put("aid",String.valueOf(articleEntity.getContent_id()));//文章ID
			params.put("level", String.valueOf(satisfactionLevel));//评论满意度
			params.put("body",commentContent);//评论内容
			String apiUrl = ApiUrls.commentsUrl();
			sendRequest(1, params, apiUrl, "正在评价专家", RequestSender.PROGRESS_DIALOG);
		default:
			break;
		}
	}

	@Override
	public final void onResult(int requestTypeForUI, String result) {
		// Concatenating with "" logs the text "null" instead of throwing when result is null.
		Log.i("data:", result+"");
		switch (requestTypeForUI) {
		case 0:
			try {
				// A null parse leaves the avatar and name as the layout shows them.
				User userInfo = JsonResponseParser.parseUser(result);//获取专家信息
				if(userInfo != null){
					ImageLoader.getInstance().displayImage(userInfo.getUser_img(), professorImage);
					nickNameTextView.setText(userInfo.getRealname());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			// Request type 1 is the submit. State 0 closes the screen, and state 2 means this user
			// has already rated; a reply without a state reads as a failure.
			JsonResult jsonResult = JsonResponseParser.parseJsonResultState(result);
			if(jsonResult != null && jsonResult.getState() == 0){
				Toast.makeText(DoctorCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			
			if(jsonResult == null || jsonResult.getState() == 1){
				Toast.makeText(DoctorCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
			}
			
			if(jsonResult != null && jsonResult.getState() == 2){
				Toast.makeText(DoctorCommentActivity.this, "您已经评价，不能再次评价", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
}
