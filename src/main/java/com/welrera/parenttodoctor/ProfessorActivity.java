/*
 * Shows an expert's profile: onCreate binds views and click handlers, and each onResume picks the
 * expert and current user, then sends network requests whose replies come back through onResult.
 * The service price block is filled by showServicePrices, either from a MyServiceProject in the
 * intent (type 1) or from a server reply. Its open flags and ServiceProject fields then decide
 * what onClick does. Clicks open the buy, send-mind or login screens, or toggle following by
 * comparing the follow label's text. The shared params map and httpRequest are replaced on every
 * request.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.welrera.pd.Entity.HomeExpertCommentInfo;
import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.MyServiceProject;
import com.welrera.pd.Entity.ServiceProject;
import com.welrera.pd.Entity.User;
import com.welrera.pd.MyView.MyListView;
import com.welrera.pd.MyView.RoundedBitmapDisplayer;
import com.welrera.pd.Tools.JsonParser;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;
import com.welrera.pd.adapter.CommentAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ProfessorActivity extends Activity implements View.OnClickListener, ResultListener {

	/**
	 * Holds only the sender of the latest request, since sendRequest replaces it on each call.
	 */
	private RequestSender httpRequest;
	/**
	 * Rebuilt as a new map before every request, so a map already handed to sendRequest is not
	 * changed by a later request.
	 */
	private Map<String, Object> params;
	/**
	 * One field per service slot; each stays null unless showServicePrices found a matching
	 * service id, and onClick passes it to the buy screen.
	 */
	private ServiceProject srzjProject;
	// 图文咨询
	private ServiceProject twzxProject;
	private ServiceProject dhzxProject;
	private ServiceProject yyfwProject;
	/**
	 * Read from the "type" intent extra, default 0; onResume picks the expert source by it (1 from
	 * myServiceProject, 2 to 5 from the "expertInfo" extra), and it is passed on as
	 * "ismyServiceOrAll".
	 */
	private int accessType;
	private MyServiceProject myServiceProject;
	private CommentAdapter commentAdapter;
	/**
	 * Package-private; set in onResume, replaced again when the detail reply parses to a user, and
	 * sent to every screen this one opens.
	 */
	User expert;
	private User currentUser;
	private TextView nameTextView;
	private TextView followTextView;
	private ImageView professorImage;

	private ImageView srzjImage;
	private ImageView twzxImage;
	private ImageView dhzxImage;
	private ImageView yyfwImage;
	private TextView srzjNameTextView;
	private TextView twzxNameTextView;
	private TextView dhzxNameTextView;
	private TextView yyfwNameTextView;
	private TextView srzjCostTextView;
	private TextView twzxCostTextView;
	private TextView dhzxCostTextView;
	private TextView yyfwCostTextView;
	private TextView recommendTextView;
	private TextView workAddressTextView;
	private TextView introTextView;
	private TextView sendMindTextView;
	private LinearLayout srzjLayout;
	private LinearLayout yyfwLayout;
	private LinearLayout twzxLayout;
	private LinearLayout dhzxLayout;
	private TextView goodAtTextView;
	/**
	 * Toast text for a tap on a service that is not open; onResume swaps it for type 1.
	 */
	private String unopenedTip = "该专家尚未开启此项服务";
	/**
	 * Set only by showServicePrices; onClick opens the buy screen only for a service whose flag is
	 * true.
	 */
	private boolean srzjOpen = false;
	private boolean twzxOpen = false;
	private boolean dhzxOpen = false;
	private boolean yyfwOpen = false;

	/**
	 * The comment request asks for page 1 with a page size of 1, so only one comment is requested.
	 */
	private int page = 1;
	private int pageSize = 1;

	/**
	 * Sends request code 2, whose reply onResult parses and hands to showServicePrices. A user id
	 * of 0 is sent as an empty string: 0 gives "" and 37 gives "37".
	 */
	private void loadExpertServices() {
		params = new HashMap<String, Object>();
		params.put("userId", expert.getUser_id() == 0 ? "" : expert
				.getUser_id() + "");
		sendRequest(2, params, ApiUrls.getServiceByUserUrl(), "正在获取专家服务",
				RequestSender.PROGRESS_GIF);
	}

	/**
	 * 打开立即购买界面
	 */
	private void openBuyService(int serviceType, ServiceProject servicProject) {
		// The serviceType passed in is the id showServicePrices matched for that slot, 1, 2 or 3,
		// and accessType travels under "ismyServiceOrAll".
		Intent intent = new Intent(ProfessorActivity.this,
				BuyProfessorServiceActivity.class);
		intent.putExtra("servieType", serviceType);
		intent.putExtra("ismyServiceOrAll", accessType);
		Bundle bundle = new Bundle();
		bundle.putSerializable("expertInfo", expert);
		bundle.putSerializable("servicProject", servicProject);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 发送请求
	 */
	private void sendRequest(int requstCode, Map<String, Object> params,
			String url, String msg, int progressMode) {
		// A new sender per call with this activity as listener, so replies go to onResult, whose
		// cases match the codes this class passes: 2 services, 3 follow, 4 unfollow, 5 comments, 6
		// details.
		httpRequest = new RequestSender();
		httpRequest.setListener(this);
		httpRequest.sendRequest(requstCode, params, url, this, msg, progressMode);
	}

	/**
	 * 设置服务价格
	 * 
	 * @param myServices
	 */
	private void showServicePrices(List<ServiceProject> myServices) {
		// Every service starts in its closed state with a zero price, and only the ids present in
		// myServices overwrite it. A null or empty list therefore leaves all four services shown
		// as closed, and a service opened by an earlier call is closed again.
		srzjOpen = twzxOpen = dhzxOpen = yyfwOpen = false;
		srzjProject = twzxProject = dhzxProject = yyfwProject = null;
		srzjImage.setImageResource(R.drawable.myservice_srzj_close);
		srzjCostTextView.setText("0元/周");
		twzxImage.setImageResource(R.drawable.myservice_twzx_close);
		twzxCostTextView.setText("0元/次");
		dhzxImage.setImageResource(R.drawable.myservice_dhzx_close);
		dhzxCostTextView.setText("0元/分钟");
		yyfwImage.setImageResource(R.drawable.myservice_dhzx_close);
		yyfwCostTextView.setText("0元/次");

		// Matching is by service id: 4 fills the srzj slot, 1 twzx, 2 dhzx and 3 yyfw, and other
		// ids are ignored. Name labels are set only for matched services, so the reset above
		// leaves earlier names in place. Example: an entry with id 2 and price 5 shows "5元/分钟" and
		// sets dhzxOpen, and a later entry with the same id overwrites it.
		if (myServices != null) {
			for (int i = 0; i < myServices.size(); i++) {
				ServiceProject service = myServices.get(i);
				if (service.getExpertServices().getId() == 4) {
					srzjImage.setImageResource(R.drawable.myservice_srzj_open);
					srzjNameTextView.setText(service.getExpertServices()
							.getsName());
					srzjCostTextView.setText(service.getPrice() + "元/周");
					srzjOpen = true;
					srzjProject = service;
				}
				if (service.getExpertServices().getId() == 1) {
					twzxImage.setImageResource(R.drawable.myservice_twzx_open);
					twzxNameTextView.setText(service.getExpertServices()
							.getsName());
					twzxCostTextView.setText(service.getPrice() + "元/次");
					twzxOpen = true;
					twzxProject = service;
				}
				if (service.getExpertServices().getId() == 2) {
					dhzxImage.setImageResource(R.drawable.myservice_dhzx_open);
					dhzxNameTextView.setText(service.getExpertServices()
							.getsName());
					dhzxCostTextView.setText(service.getPrice() + "元/分钟");
					dhzxOpen = true;
					dhzxProject = service;
				}
				if (service.getExpertServices().getId() == 3) {
					yyfwImage.setImageResource(R.drawable.myservice_yyfw_open);
					yyfwNameTextView.setText(service.getExpertServices()
							.getsName());
					yyfwCostTextView.setText(service.getPrice() + "元/次");
					yyfwOpen = true;
					yyfwProject = service;
				}
			}
		}

	}

	@Override
	public final void onResult(int flag, String result) {
		// A null reply is dropped before any parsing, so no toast or view change follows.
		if (result == null)
			return;
		switch (flag) {
		case 2:
			// The reply state is not checked here; whatever list parseServiceProjectList returns
			// goes to showServicePrices. On JSONException the trace is printed and the price block
			// keeps its last content.
			try {
				JsonResult response = JsonResponseParser
						.parseJsonResult(result);
				List<ServiceProject> services = JsonParser
						.parseServiceProjectList(response.getResult());
				showServicePrices(services);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				// 添加关注
				int state = JsonResponseParser.parseState(result);
				if (state == 0) {
					Toast.makeText(this, "关注专家成功", Toast.LENGTH_SHORT).show();
				}
				if (state == 1) {
					Toast.makeText(this, "关注专家失败", Toast.LENGTH_SHORT).show();
				}
				if (state == 4) {
					Toast.makeText(this, "您已经关注此专家了", Toast.LENGTH_SHORT)
							.show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case 4:
			// 取消关注

			try {
				// Handled like the follow reply: a toast only, so the label flipped in onClick
				// stays as it is whatever the state.
				int state = JsonResponseParser.parseState(result);
				if (state == 0) {
					Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show();
				}
				if (state == 1) {
					Toast.makeText(this, "取消关注失败", Toast.LENGTH_SHORT).show();
				}
				if (state == 4) {
					Toast.makeText(this, "该专家不存在", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 5:
			// 获取专家评论
			try {
				JsonResult response = JsonResponseParser
						.parseJsonResult(result);
				// Comments replace the adapter's data only when the reply state is 0; any other
				// state leaves the list as it was.
				if (response.getState() == 0) {
					List<HomeExpertCommentInfo> infos = JsonParser
							.parseHomeExpertCommentList(response.getResult());
					commentAdapter.setComments(infos);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 6:
			// 获取专家详情
			try {
				// The parsed user replaces the expert taken from the intent or from
				// myServiceProject. Later clicks send this object; if parsing returns null, the
				// expert from the intent stays.
				User user = JsonResponseParser.parseUser(result);
				if (user != null) {
					expert = user;
					nameTextView.setText(user.getRealname());
					recommendTextView.setText(user.getRecomment() + "");
					workAddressTextView.setText("所在单位：" + user.getWorkaddress());
					goodAtTextView.setText("擅长领域：" + user.getEspertgood());

					// An isfollow of 0 shows the unfollow label and 1 the follow label; any other
					// value leaves the label unchanged. onClick reads this text to choose its
					// request, so these strings must match the ones compared there.
					if (user.getIsfollow() == 0) {
						followTextView.setText("取消关注");
					}
					if (user.getIsfollow() == 1) {
						followTextView.setText("关注");
					}
					String intro = user.getIntro();
					intro = TextUtils.isEmpty(intro) ? "暂无专家介绍" : intro;
					introTextView.setText(intro);

					// The default avatar is shown while loading, for an empty URL and on failure;
					// the image is cached in memory and on disk, decoded with a power-of-two
					// sample size and drawn through RoundedBitmapDisplayer.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.drawable.user_img_default)
							.showImageOnFail(R.drawable.user_img_default)
							.resetViewBeforeLoading(true).cacheInMemory(true)
							.cacheOnDisk(true)
							.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
							.bitmapConfig(Bitmap.Config.ARGB_8888)
							.displayer(new RoundedBitmapDisplayer()).showImageOnLoading(R.drawable.user_img_default).build();
					ImageLoader.getInstance().displayImage(user.getUser_img(),
							professorImage, options);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sendMindTextView:
			Intent intent = new Intent(ProfessorActivity.this,
					SendMindActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("expertInfo", expert);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.addFriendTextView:
			// The follow state lives only in this label's text: "关注" sends code 3, "取消关注" sends
			// code 4, and any other text sends nothing.
			String txt = followTextView.getText().toString();
			// 没有登录，跳转到登录界面
			if (currentUser.getUsername() == null) {
				startActivity(new Intent(ProfessorActivity.this,
						LoginActivity.class));
				return;
			}
			if (txt.equals("关注")) {
				followTextView.setText("取消关注");
				params = new HashMap<String, Object>();
				// mid is the signed-in user and fid the expert; unlike the other requests, a user
				// id of 0 is sent here as "0" rather than an empty string.
				params.put("mid", currentUser.getUser_id() + "");
				params.put("fid", expert.getUser_id() + "");
				sendRequest(3, params, ApiUrls.addFriendUrl(), "正在关注专家",
						RequestSender.PROGRESS_DIALOG);
			}

			if (txt.equals("取消关注")) {
				followTextView.setText("关注");
				params = new HashMap<String, Object>();
				params.put("mid", currentUser.getUser_id() + "");
				params.put("fid", expert.getUser_id() + "");
				sendRequest(4, params, ApiUrls.removeFriendUrl(), "正在取消关注专家",
						RequestSender.PROGRESS_DIALOG);
			}
			break;
		case R.id.srzjLin:
			// Built inline rather than through openBuyService because this slot also passes the
			// twzx and dhzx projects, each null when that service is not open.
			if (srzjOpen) {
				ServiceProject serviceProject=srzjProject;
				Intent intent1 = new Intent(ProfessorActivity.this,
						BuyProfessorServiceActivity.class);
				intent1.putExtra("servieType", 4);
				intent1.putExtra("ismyServiceOrAll", accessType);
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable("expertInfo", expert);
				bundle1.putSerializable("servicProject", serviceProject);
				bundle1.putSerializable("twzxServiceProject", twzxProject);
				bundle1.putSerializable("dhzxServiceProject", dhzxProject);
				intent1.putExtras(bundle1);
				startActivity(intent1);
			} else {
				Toast.makeText(this, unopenedTip, Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.twzxLin:
			if (twzxOpen) {
				openBuyService(1, twzxProject);
			} else {
				Toast.makeText(this, unopenedTip, Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.dhzxLin:
			if (dhzxOpen) {
				openBuyService(2, dhzxProject);
			} else {
				Toast.makeText(this, unopenedTip, Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.yyfwLin:
			if (yyfwOpen) {
				openBuyService(3, yyfwProject);
			} else {
				Toast.makeText(this, unopenedTip, Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only views and listeners are set up here; all loading happens in onResume, so it repeats
		// every time the screen comes back to the foreground.
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_professor);
		UiHelper.getInstance().initTitleBar(this, "专家详情");
		myServiceProject = (MyServiceProject) getIntent().getSerializableExtra(
				"myServiceProject");

		accessType = getIntent().getIntExtra("type", 0);

		nameTextView = (TextView) findViewById(R.id.name);
		followTextView = (TextView) findViewById(R.id.addFriendTextView);
		professorImage = (ImageView) findViewById(R.id.professorImg);
		recommendTextView = (TextView) findViewById(R.id.professreCommendedTextView);
		workAddressTextView = (TextView) findViewById(R.id.workAddressTextView);
		introTextView = (TextView) findViewById(R.id.expertInfoDespTextView);
		sendMindTextView = (TextView) findViewById(R.id.sendMindTextView);
		goodAtTextView = (TextView) findViewById(R.id.expertGoodTextView);

		ScrollView scroll = (ScrollView) findViewById(R.id.myScrollView);
		scroll.smoothScrollTo(0, 20);
		MyListView myListView = (MyListView) findViewById(R.id.mListView);
		commentAdapter = new CommentAdapter(this, 2);
		myListView.setAdapter(commentAdapter);

		srzjImage = (ImageView) findViewById(R.id.srzjImageView);
		srzjNameTextView = (TextView) findViewById(R.id.srzjLableNameTextView);
		srzjCostTextView = (TextView) findViewById(R.id.srzjCostTextView);
		srzjLayout = (LinearLayout) findViewById(R.id.srzjLin);

		twzxImage = (ImageView) findViewById(R.id.twzxImageView);
		twzxNameTextView = (TextView) findViewById(R.id.twzxLableNameTextView);
		twzxCostTextView = (TextView) findViewById(R.id.twzxCostTextView);
		twzxLayout = (LinearLayout) findViewById(R.id.twzxLin);

		dhzxImage = (ImageView) findViewById(R.id.dhzxImageView);
		dhzxNameTextView = (TextView) findViewById(R.id.dhzxLableNameTextView);
		dhzxCostTextView = (TextView) findViewById(R.id.dhzxCostTextView);
		dhzxLayout = (LinearLayout) findViewById(R.id.dhzxLin);

		yyfwImage = (ImageView) findViewById(R.id.yyfwImageView);
		yyfwNameTextView = (TextView) findViewById(R.id.yyfwLableNameTextView);
		yyfwCostTextView = (TextView) findViewById(R.id.yyfwCostTextView);
		yyfwLayout = (LinearLayout) findViewById(R.id.yyfwLin);

		// 设置监听器
		sendMindTextView.setOnClickListener(this);
		followTextView.setOnClickListener(this);
		srzjLayout.setOnClickListener(this);
		twzxLayout.setOnClickListener(this);
		dhzxLayout.setOnClickListener(this);
		yyfwLayout.setOnClickListener(this);
		myListView.setOnItemClickListener(new ProfessorCommentsClickListener(
				this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on each resume, so a login made in LoginActivity is seen when this screen
		// returns.
		currentUser = UserManager.getInstance().getCurrentUser();
		// 我的服务
		if (accessType == 1) {
			// Type 1 takes the expert and the prices from the serialized MyServiceProject without
			// a service request; types 2 to 5 behave alike, reading "expertInfo" and loading
			// services from the server.
			unopenedTip = "您尚未购买此服务";
			expert = myServiceProject.getUserModel();
			showServicePrices(myServiceProject.getExpertBusinessReturn());
		}
		if (accessType == 2) {
			unopenedTip = "该专家尚未开启此项服务";
			expert = (User) getIntent().getSerializableExtra("expertInfo");
			loadExpertServices();
		}
		if (accessType == 3) {
			unopenedTip = "该专家尚未开启此项服务";
			expert = (User) getIntent().getSerializableExtra("expertInfo");
			loadExpertServices();
		}
		if (accessType == 4) {
			unopenedTip = "该专家尚未开启此项服务";
			expert = (User) getIntent().getSerializableExtra("expertInfo");
			loadExpertServices();
		}

		if (accessType == 5) {
			unopenedTip = "该专家尚未开启此项服务";
			expert = (User) getIntent().getSerializableExtra("expertInfo");
			loadExpertServices();
		}

		// 获取专家详情
		params = new HashMap<String, Object>();
		// Both requests below read expert, so one of the branches above must have set it. The
		// detail request sends the current user as mid and the expert as fid, while the comment
		// request sends the expert as mid.
		params.put("mid", currentUser.getUser_id() == 0 ? "" : currentUser
				.getUser_id() + "");
		params.put("fid", expert.getUser_id() == 0 ? "" : expert.getUser_id()
				+ "");
		sendRequest(6, params, ApiUrls.getParentUserDetailUrl(), "正在获取专家详情",
				RequestSender.PROGRESS_GIF);

		// 专家详情评论
		params = new HashMap<String, Object>();
		params.put("mid", expert.getUser_id() == 0 ? "" : expert.getUser_id()
				+ "");
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		// Comments load with no progress indicator, unlike the GIF shown for details and services.
		sendRequest(5, params, ApiUrls.getNewMyCommentsUrl(), "正在获取专家评价",
				RequestSender.PROGRESS_NONE);

	}

}
