/*
 * Shows the detail page for one consultation service offered by an expert, and sends the user on
 * to buy it or use it. onCreate reads the expert, the service project, the service type and the
 * entry mode from the intent. It binds them to the views and picks which of three action bars is
 * visible, then posts a request for the expert's first page of comments. That response comes back
 * through onResult under request code 2 and fills the comment adapter. onClick and startFinishInfo
 * read the fields that onCreate set, so they depend on onCreate having run first.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.welrera.pd.Entity.HomeExpertCommentInfo;
import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.ServiceProject;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.RoundedBitmapDisplayer;
import com.welrera.pd.Tools.JsonParser;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.adapter.CommentAdapter;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The activity itself is both the click listener for its three action buttons and the result
 * listener for its network request.
 */
public class BuyProfessorServiceActivity extends Activity implements OnClickListener,ResultListener{
	private CommentAdapter commentAdapter;
	private DisplayImageOptions imageOptions;
	/**
	 * Read from the "expertInfo" extra, and onCreate uses it without a null check, so the extra is
	 * required.
	 */
	User expertInfo;
	/**
	 * Values 1 to 4 choose a branch in onCreate and onClick: 1 picture-text, 2 phone, 3
	 * appointment, 4 the expert package.
	 */
	private int serviceType;
	/**
	 * Read from the "servicProject" extra; onCreate reads its price and its ExpertServices, so
	 * both must be present.
	 */
	ServiceProject serviceProject;
	// 图文咨询的服务项目
	private ServiceProject twzxServiceProject;
	// 电话咨询的服务项目
	private ServiceProject dhzxServiceProject;
	private ImageView serviceImage, professorImage;
	private TextView serviceLabelText;
	private TextView unitPriceText, priceText;
	private TextView professorNameText, workAddressText, workLevelText,
			recommendedText, goodAtText;
	private TextView twzxUnitPriceText;
	private TextView dhzxUnitPriceText;

	// 其他服务
	private LinearLayout srzjServiceInfoLayout, otherServiceInfoLayout;
	private TextView otherServiceInfoReduceText;
	private TextView iWantConsultText, iWantConsultTwzxText,buyServiceText;
	
	private RelativeLayout buyServiceLayout;//购买服务
	private RelativeLayout iWantConsultLayout, iWantConsultTwzxLayout;
	private User currentUser;// 个人信息
	/**
	 * Built once in onCreate for the comment request; nothing else reads it.
	 */
	private Map<String, Object> requestParams = null;
	// 页面入口模式，决定显示哪个操作按钮
	//1代表是从已开服务界面过来的
	//2代表是可用服务页过来的。
	private int myServiceMode = 0;
	/**
	 * Only page 1 is ever requested, with two comments per page; both values are sent as strings.
	 */
	private int firstPage = 1;
	private int pageSize = 2;

	/**
	 * The type is passed under the key "servieType", the same key onCreate reads its own type
	 * from.
	 */
	void startFinishInfo() {
		Intent intent = new Intent(BuyProfessorServiceActivity.this,
				YufwFinishInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("expertInfo", expertInfo);
		bundle.putSerializable("serviceProject", serviceProject);
		intent.putExtras(bundle);
		intent.putExtra("servieType", serviceType);
		startActivity(intent);
	}

	@Override
	public final void onResult(final int requestType, String result) {
		// The empty-string concatenation lets a null result be logged as the text "null" before
		// the null check drops it.
		Log.i("tag", result + "");
		if (result != null) {
			switch (requestType) {
			case 1:
				try {
					// Only the state field is read here; the rest of the response is ignored for
					// this request code.
					int state = JsonResponseParser
							.parseState(result);
					// 客服
					if (state == 0) {
						// ACTION_DIAL only fills the number into the dialer and waits for the
						// user, so no call starts by itself.
						Uri uri = Uri.parse("tel:4000000000");
						startActivity(new Intent(Intent.ACTION_DIAL, uri));
					}
					// The two checks are independent; any state other than 0 or 1 does nothing.
					if (state == 1) {
						Toast.makeText(BuyProfessorServiceActivity.this,
								"您没有购买此服务，不能发布", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					JsonResult jsonResult = JsonResponseParser
							.parseJsonResult(result);
					// Only state 0 replaces the adapter's list; any other state leaves the
					// comments already shown.
					if (jsonResult.getState() == 0) {
						List<HomeExpertCommentInfo> expertCommentList = null;
						expertCommentList = JsonParser
								.parseHomeExpertCommentList(jsonResult.getResult());
						commentAdapter.setComments(expertCommentList);
					}
				} catch (JSONException e) {
					// A parse failure is only logged, so the list keeps whatever it held before.
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

	}

	// 点解购买服务的时候会调用这个方法，判断你是否登录
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击购买服务
		case R.id.buyServiceTextView:
			// A null username is taken to mean nobody is logged in, and the user is sent to log in
			// instead of to payment.
			if (currentUser.getUsername() == null) {
				Intent intent = new Intent(BuyProfessorServiceActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				//如果已经登录了，跳转到购买服务页面
				Intent intent = new Intent(this,
						BuyServicePayWayActivity.class);
				//跳转添加服务类型
				intent.putExtra("serviceType", serviceType);
				// Unlike startFinishInfo, the type is sent to the payment screen under the key
				// "serviceType".
				Bundle bundle = new Bundle();
				bundle.putSerializable("serviceProject", serviceProject);
				bundle.putSerializable("expertInfo", expertInfo);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		//已购买服务时的我要咨询按钮
		case R.id.iWantConsultTextView:
			// 判断服务类型
			// 如果是电话咨询
			if (serviceType == 2) {
				// Phone and appointment services share this route; onCreate hides this button's
				// bar for type 1 in modes 1 and 2, so picture-text uses its own button.
				startFinishInfo();
			}
			// 如果是预约服务
			if (serviceType == 3) {
				startFinishInfo();
			}

			
			if (serviceType == 4) {
				// The expert package gives a choice; each button hands this activity to its own
				// listener class, which handles the chosen consultation.
				AlertDialog.Builder builder = new AlertDialog.Builder(this,
						AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle("即可开启");
				builder.setMessage("有效期内，均可到私人专家服务使用图文咨询和电话咨询");
				builder.setNeutralButton("图文咨询",
					new BuyServiceSuccessDialogListener(
				BuyProfessorServiceActivity.this));
				builder.setPositiveButton("电话咨询",
				new BuyProfessorServiceClickListener(
			BuyProfessorServiceActivity.this));
				builder.create().show();
			}
			break;
		//如果是专家服务我要提问图文页面
		case R.id.iWantConsultTwzxTextView:
			// The expert goes under the key "user" here, not "expertInfo" as in the other routes.
			Intent intent = new Intent(this,
					PhotoAdvisoryQuestionsToActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("user", expertInfo);
			bundle.putSerializable("serviceProject", serviceProject);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_professor_openservice);

		UiHelper uiHelper = UiHelper.getInstance();
		uiHelper.initTitleBar(BuyProfessorServiceActivity.this, "专家服务");
		// 取得个人数据
		final UserManager uM = UserManager.getInstance();
		currentUser = uM.getCurrentUser();
		expertInfo = (User) getIntent().getSerializableExtra("expertInfo");
		serviceType = getIntent().getIntExtra("servieType", 0);
		serviceProject = (ServiceProject) getIntent().getSerializableExtra(
				"servicProject");
		twzxServiceProject = (ServiceProject) getIntent()
				.getSerializableExtra("twzxServiceProject");
		dhzxServiceProject = (ServiceProject) getIntent()
				.getSerializableExtra("dhzxServiceProject");
		// 1 means the page was opened from the user's opened services, 2 from the available
		// services; 0 is the default when the extra is absent.
		myServiceMode = getIntent().getIntExtra("ismyServiceOrAll", 0);
		// The default avatar is shown while loading, for an empty URI and on failure; results are
		// cached in memory and on disk and drawn rounded.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.user_img_default)
				.showImageOnFail(R.drawable.user_img_default).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer())
				.showImageOnLoading(R.drawable.user_img_default)
				.build();
		serviceImage = (ImageView) findViewById(R.id.myserviceImgView);
		serviceLabelText = (TextView) findViewById(R.id.myServicelableNameTextView);
		unitPriceText = (TextView) findViewById(R.id.unitPriceTextView);
		professorImage = (ImageView) findViewById(R.id.professorImg);
		professorNameText = (TextView) findViewById(R.id.professorNameTextView);
		workAddressText = (TextView) findViewById(R.id.professorworkAdressTextView);
		recommendedText = (TextView) findViewById(R.id.professorRecommendedTextView);
		workLevelText = (TextView) findViewById(R.id.professorWorkLevelTextView);
		goodAtText = (TextView) findViewById(R.id.expertGoodTextView);
		// 专家服务
		srzjServiceInfoLayout = (LinearLayout) findViewById(R.id.srzjServiceInfoLin);
		otherServiceInfoLayout = (LinearLayout) findViewById(R.id.otherServiceInfoLin);
		otherServiceInfoReduceText = (TextView) findViewById(R.id.otherServiceInfoReduceTextView);
		twzxUnitPriceText = (TextView) findViewById(R.id.twzxUnitPriceTextView);
		// The strike-through is added to the paint's existing flags, which stay set.
		twzxUnitPriceText.getPaint().setFlags(twzxUnitPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		dhzxUnitPriceText = (TextView) findViewById(R.id.dhzxUnitPriceTextView);
		// Same strike-through as the picture-text price.
		dhzxUnitPriceText.getPaint().setFlags(dhzxUnitPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		priceText = (TextView) findViewById(R.id.unitPriceTextView1);
		buyServiceText = (TextView) findViewById(R.id.buyServiceTextView);
		iWantConsultText = (TextView) findViewById(R.id.iWantConsultTextView);
		iWantConsultTwzxText = (TextView) findViewById(R.id.iWantConsultTwzxTextView); // 咨询图文界面的按钮
		buyServiceLayout = (RelativeLayout) findViewById(R.id.buyServiceRel);
		iWantConsultLayout = (RelativeLayout) findViewById(R.id.iWantConsultRel);
		iWantConsultTwzxLayout = (RelativeLayout) findViewById(R.id.iWantConsultTwzxRel);
		MyListView mListView = (MyListView) findViewById(R.id.mListView);
		// Gives the comment list a fixed minimum height from resources, whatever number of
		// comments it holds.
		mListView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.listViewHeight));
		//初始化一个适配器
		commentAdapter = new CommentAdapter(this, 2);
		mListView.setAdapter(commentAdapter);
		//做数据各种数据绑定
		int type = serviceType;

		ImageLoader.getInstance().displayImage(expertInfo.getUser_img(),
				professorImage,imageOptions);
		professorNameText.setText(expertInfo.getRealname());
		workAddressText.setText("工作单位：" + expertInfo.getWorkaddress());
		goodAtText.setText("擅长领域：" + expertInfo.getEspertgood());
		// Appending an empty string makes the argument a String, so the CharSequence form of
		// setText is used whatever the getter returns.
		recommendedText.setText(expertInfo.getRecomment() + "");
		workLevelText.setText(expertInfo.getWorklevel());
		serviceLabelText.setText(serviceProject.getExpertServices().getsName());
		// The text is the price, then 元/, then the service's type text; a price of 30 with type 月
		// reads 30元/月.
		unitPriceText.setText(serviceProject.getPrice()
				+ "元/"
				+ serviceProject.getExpertServices()
						.getType());
		// The same price is shown again with a currency sign, so a price of 30 reads ￥30元.
		priceText.setText("￥" + serviceProject.getPrice() + "元");

		// 服务选择
		// 如果是专家服务
		if (type == 4) {
			serviceImage.setImageResource(R.drawable.myservice_srzj_open);
			srzjServiceInfoLayout.setVisibility(View.VISIBLE);
			otherServiceInfoLayout.setVisibility(View.GONE);
			// Both sub-projects must be present; if either is missing, both price texts keep their
			// layout defaults.
			if (twzxServiceProject != null && dhzxServiceProject != null) {
				twzxUnitPriceText.setText(twzxServiceProject.getPrice()
						+ "元/"
						+ twzxServiceProject.getExpertServices().getType());
				dhzxUnitPriceText.setText(dhzxServiceProject.getPrice()
						+ "元/"
						+ dhzxServiceProject.getExpertServices()
								.getType());
			}
			// 我的已开服务
			if (myServiceMode == 1) {
				// Mode 1 shows the consult bar and mode 2 the buy bar; in mode 0 all three bars
				// keep the visibility set in the layout.
				buyServiceLayout.setVisibility(View.GONE);
				iWantConsultLayout.setVisibility(View.VISIBLE);
				iWantConsultTwzxLayout.setVisibility(View.GONE);
			}
			// 如果是从可用服务过来的
			if (myServiceMode == 2) {
				buyServiceLayout.setVisibility(View.VISIBLE);
				iWantConsultLayout.setVisibility(View.GONE);
				iWantConsultTwzxLayout.setVisibility(View.GONE);
			}
		}
		// Unlike the other types, picture-text in mode 1 shows its own question button rather than
		// the shared consult bar.
		if (type == 1) {
			serviceImage.setImageResource(R.drawable.myservice_twzx_open);
			srzjServiceInfoLayout.setVisibility(View.GONE);
			otherServiceInfoLayout.setVisibility(View.VISIBLE);
			otherServiceInfoReduceText.setText("服务介绍：通过文字、图片进行咨询");
			if (myServiceMode == 1) {
				buyServiceLayout.setVisibility(View.GONE);
				iWantConsultLayout.setVisibility(View.GONE);
				iWantConsultTwzxLayout.setVisibility(View.VISIBLE);
			}
			// 如果是从可用服务过来的界面。
			if (myServiceMode == 2) {
				buyServiceLayout.setVisibility(View.VISIBLE);
				iWantConsultLayout.setVisibility(View.GONE);
				iWantConsultTwzxLayout.setVisibility(View.GONE);
			}
		}
		// A type outside 1 to 4 matches no branch, so the icon and both info panels stay as the
		// layout defines them.
		if (type == 2) {
			serviceImage.setImageResource(R.drawable.myservice_dhzx_open);
			srzjServiceInfoLayout.setVisibility(View.GONE);
			otherServiceInfoLayout.setVisibility(View.VISIBLE);
			otherServiceInfoReduceText.setText("服务介绍：选定时间与心理老师进行30分钟电话咨询");
			if (myServiceMode == 1) {
				buyServiceLayout.setVisibility(View.GONE);
				iWantConsultLayout.setVisibility(View.VISIBLE);
				iWantConsultTwzxLayout.setVisibility(View.GONE);
			}
			if (myServiceMode == 2) {
				buyServiceLayout.setVisibility(View.VISIBLE);
				iWantConsultLayout.setVisibility(View.GONE);
				iWantConsultTwzxLayout.setVisibility(View.GONE);
			}
		}
		// 如果是预约服务
		if (type == 3) {
			serviceImage.setImageResource(R.drawable.myservice_yyfw_open);
			srzjServiceInfoLayout.setVisibility(View.GONE);
			otherServiceInfoLayout.setVisibility(View.VISIBLE);
			otherServiceInfoReduceText.setText("服务介绍：预约心理老师进行面对面咨询");
			if (myServiceMode == 1) {
				buyServiceLayout.setVisibility(View.GONE);
				iWantConsultLayout.setVisibility(View.VISIBLE);
				iWantConsultTwzxLayout.setVisibility(View.GONE);
			}
			if (myServiceMode == 2) {
				buyServiceLayout.setVisibility(View.VISIBLE);
				iWantConsultLayout.setVisibility(View.GONE);
				iWantConsultTwzxLayout.setVisibility(View.GONE);
			}
		}

		// 用于获取评论的参数
		requestParams = new HashMap<String, Object>();
		// The server identifies the expert by this user id, sent as a string like the paging
		// values.
		requestParams.put("mid", expertInfo.getUser_id()+"");
		requestParams.put("page", firstPage + "");
		requestParams.put("pageSize", pageSize + "");
		// 发包
		syncPostUrl(ApiUrls
				.getNewMyCommentsUrl(), RequestSender.PROGRESS_NONE, requestParams, "正在获取专家评价");
		
		// Listeners are attached only after every field they read has been set above.
		buyServiceText.setOnClickListener(this);
		iWantConsultText.setOnClickListener(this);
		iWantConsultTwzxText.setOnClickListener(this);

	}

	// 发送获取专家评价的请求，结果以请求码 2 回调到 onResult
	private void syncPostUrl(String url, final int type,
			Map<String, Object> parseParams,String hint) {
		// A new sender is made for each call, with this activity as its listener.
		RequestSender rs = new RequestSender();
		rs.setListener(this);
		// The type argument is the progress mode, PROGRESS_NONE from onCreate, not the request
		// code, which is fixed here.
		rs.sendRequest(2, parseParams, url,
				this, hint, type);
	}

}
