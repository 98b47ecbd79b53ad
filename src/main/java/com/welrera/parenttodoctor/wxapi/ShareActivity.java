/*
 * Share screen that sends a page link to WeChat chat, WeChat Moments, Qzone or Weibo, then reports
 * a successful share to the app server. onCreate reads the link, title, description, image URL and
 * contentId from the launching intent and registers each SDK, and each button builds that
 * platform's message. Results return by different paths: Weibo through onResponse, Qzone through
 * QzoneShareListener, and WeChat through WXEntryActivity setting the static shareResult that
 * onResume reads. Success on any path calls reportShare, whose server reply in onResult puts a
 * success extra on the result intent and finishes.
 */
package com.welrera.parenttodoctor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ShareActivity extends Activity implements View.OnClickListener,IWeiboHandler.Response,ResultListener{
	private RelativeLayout container;
	private ImageView qqButton;
	private ImageView weixinButton;
	private ImageView wechatMomentsButton;
	private ImageView sinaButton;

	private IWXAPI wxApi;
	Tencent tencent;
	private Intent intent;
	private User user;
	/**
	 * Set from the launching intent in onCreate, -1 when the extra is absent, and sent as
	 * contentId in the share report.
	 */
	public static int contentId;
	/**
	 * Written by WXEntryActivity after a WeChat share: 1 for success, and 0 for cancel, denial or
	 * any other error code. onResume acts on it and then resets it to -1.
	 */
	protected static int shareResult = -1;
	
	IUiListener qqListener = new QQShareListener(this);
	
	IUiListener qzoneListener = new QzoneShareListener(this);

	/**
	 * When the current user has a username, the share is reported by sending userId and contentId
	 * under request tag 1, whose reply arrives in onResult. Without a username the screen just
	 * closes.
	 */
	void reportShare() {
		if (user.getUsername() != null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", user.getUser_id()+"");
			map.put("contentId", contentId+"");
			RequestSender sender = new RequestSender();
			sender.sendRequest(1, map, ApiUrls.shareContentUrl(), this, "正在分享数据", RequestSender.PROGRESS_NONE);
			sender.setListener(this);
		}else {
			finish();
		}
	}

	/**
	 * Sends the link as a WeChat webpage message with the bundled share image as thumbnail. Target
	 * 0 goes to a chat (WXSceneSession) and any other value goes to Moments (WXSceneTimeline).
	 */
	private void shareToWeChat(int target) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = target==0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
		// Tells WXEntryActivity that the next WeChat response belongs to a share (2) rather than a
		// login (1). It then records shareResult instead of starting the token exchange.
		WXEntryActivity.pendingAction = 2;
	}
	

	/**
	 * Handles the reply to the share report (tag 1). State 0 puts success=ok on the launching
	 * intent and state 1 puts success=no; any other state returns the intent with no such extra,
	 * as result code 1, before finishing. A reply that fails to parse skips both setResult and
	 * finish.
	 */
	@Override
	public void onResult(int tag, String json) {
		switch (tag) {
		case 1:
			try {
				int state = JsonResponseParser.parseState(json);
				if (state==0) {
					intent.putExtra("success", "ok");
				}
				if (state==1) {
					intent.putExtra("success", "no");
				}
				setResult(1,intent);
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	// 微博分享结果回调
	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Weibo codes are matched as literals: 0 success, 1 cancel, 2 failure. Only success goes
		// on to reportShare, and every other case closes the screen.
		switch (baseResponse.errCode) {
			case 0:
				Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
				reportShare();
				break;
			case 1:
				Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
				finish();
				break;
			case 2:
				Toast.makeText(this, 
						getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResponse.errMsg, 
						Toast.LENGTH_LONG).show();
				finish();
				break;
			default:
				finish();
				break;
		}
	}
	
	
	/**
	 * Every button starts a share. A tap on the background container, or on any view without its
	 * own case, reaches default and closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qQ:
			final Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary",  description);
			params.putString("targetUrl", shareUrl);
			ArrayList<String> imgUrlList = new ArrayList<String>();
			imgUrlList.add(imageUrl);
			params.putStringArrayList("imageUrl", imgUrlList);
			
			// The QQ button shares to Qzone on a new thread, so its results arrive at
			// QzoneShareListener.
			new Thread(new QzoneShareTask(this, this, params)).start();
			break;
		case R.id.weixin:
			shareToWeChat(0);
			break;
		case R.id.wF:
			shareToWeChat(1);
			break;
		case R.id.sina:
			// Requires an installed Weibo client that supports the API. A client reporting a
			// support level below 10351 sends nothing and shows no message.
			if (weiboApi.isWeiboAppSupportAPI()) {
				int supportApi = weiboApi.getWeiboAppSupportAPI();
				if (supportApi >= 10351) {
						WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
						TextObject textObject = new TextObject();
						textObject.text = getString(R.string.weibosdk_demo_share_text_template);
						textObject.text = getString(R.string.weibosdk_demo_share_text_template);
						// shareType is initialised to 1 and not reassigned in this class, so the
						// webpage template and WebpageObject are used. A value of 2 would select
						// the video template and VideoObject instead.
						if (shareType==1) {
							textObject.text = String.format(getString(R.string.weibosdk_demo_share_webpage_template), title, shareUrl);
						}
						if (shareType==2) {
							textObject.text = String.format(getString(R.string.weibosdk_demo_share_video_template), title, shareUrl);
						}
						weiboMessage.textObject = textObject;
						
						if (shareType==1) {
							WebpageObject webpageObject = new WebpageObject();
							webpageObject.identify = Utility.generateGUID();
							webpageObject.title = title;
							webpageObject.description = description;
							Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share);
							webpageObject.setThumbImage(bitmap);
							webpageObject.actionUrl = shareUrl;
							webpageObject.defaultText = "Webpage 默认文案";
							weiboMessage.mediaObject = webpageObject;
						}
						
						if (shareType==2) {
							VideoObject videoObject = new VideoObject();
							videoObject.identify = Utility.generateGUID();
							videoObject.title = title;
							videoObject.description = description;
							Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share);
							videoObject.setThumbImage(bitmap);
							System.out.println("shareurl:"+shareUrl);
							videoObject.actionUrl = shareUrl;
							videoObject.dataUrl = "www.weibo.com";
							videoObject.dataHdUrl = "www.weibo.com";
							videoObject.duration = 10;
							videoObject.defaultText = "Vedio 默认文案";
							weiboMessage.mediaObject = videoObject;
						}
						
						SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
						request.transaction = String.valueOf(System.currentTimeMillis());
						request.multiMessage = weiboMessage;
						// The Weibo client returns to this activity through onNewIntent, which
						// hands the reply to onResponse.
						weiboApi.sendRequest(this, request);
				}
			}else {
				Toast.makeText(this, R.string.weibosdk_demo_not_support_api_hint, 
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		
		weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
		
		// On recreation the launching intent may carry a Weibo reply, so it is passed to
		// onResponse.
		if (savedInstanceState != null) {
			weiboApi.handleWeiboResponse(getIntent(), this);
		}
		
		intent = getIntent();
		shareUrl = intent.getStringExtra("shareUrl");
		// The tag is appended as a new query string, so the incoming URL is expected to have none
		// of its own. A missing extra yields the text null followed by this suffix.
		shareUrl += "?ptag=store";
		description = intent.getStringExtra("description");
		title = intent.getStringExtra("title");
		imageUrl = intent.getStringExtra("imgUrl");
		contentId = intent.getIntExtra("contentId", -1);
		
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		// The current user is read once here, and reportShare checks its username.
		user = UserManager.getInstance().getCurrentUser();
		container = (RelativeLayout) findViewById(R.id.container);
		container.setOnClickListener(this);
		qqButton = (ImageView) findViewById(R.id.qQ);
		qqButton.setOnClickListener(this);
		weixinButton = (ImageView) findViewById(R.id.weixin);
		weixinButton.setOnClickListener(this);
		wechatMomentsButton = (ImageView) findViewById(R.id.wF);
		wechatMomentsButton.setOnClickListener(this);
		sinaButton = (ImageView) findViewById(R.id.sina);
		sinaButton.setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
				// 来接收微博客户端返回的数据
		weiboApi.handleWeiboResponse(intent, this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * Acts on a WeChat share result that WXEntryActivity recorded while this screen was covered: 1
	 * reports the share and 0 closes. Resetting to -1 keeps a later resume from acting on the same
	 * result again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (shareResult==1) {
			reportShare();
		}
		if (shareResult==0) {
			finish();
		}
		shareResult=-1;
	}
	
	/**
	 * These defaults are overwritten in onCreate from intent extras.
	 */
	private String shareUrl = "";
	private String title = "";
	private String description = "";
	private String imageUrl = "";
	private int retryCount = 0;
	/**
	 * Created and registered in onCreate, and also used by onNewIntent and the Weibo button.
	 */
	private IWeiboShareAPI weiboApi = null;
	
	private int shareType = 1;
}
