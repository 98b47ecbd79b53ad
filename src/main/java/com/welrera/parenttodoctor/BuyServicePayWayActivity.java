/*
 * Pays for an expert service or for a gift to an expert, by Alipay or by WeChat Pay, and then
 * records the payment on the server. onCreate reads the order from the intent and shows the price
 * and total. The Alipay button builds an order string and pays on a new thread. For WeChat,
 * genProductArgs builds the signed unified-order XML, parseXml reads the XML reply into
 * prepayResult, and sendPayReq fills and signs the client PayReq. After payment, paySuccess posts
 * the purchase or gift record, and onResult closes the page only when the server's state is 0.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.welrera.pd.Entity.ServiceProject;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.welrera.pd.net.RequestSender;
import com.welrera.pd.net.ResultListener;

import java.io.StringReader;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

/**
 * 支付页面：购买专家服务（serviceType 1-4）或送心意（serviceType 10），支付宝或微信支付，
 * 支付成功后向服务器提交购买/心意记录
 */
public class BuyServicePayWayActivity extends Activity implements OnClickListener, ResultListener {
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	private static final String WX_MCH_ID = "YOUR_WX_MCH_ID";
	private static final String WX_API_KEY = "YOUR_WX_API_KEY";
	private static final String WX_NOTIFY_URL = "YOUR_WX_NOTIFY_URL";
	private static final String ALIPAY_PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String ALIPAY_SELLER = "YOUR_ALIPAY_SELLER";

	Handler handler = new PayResultHandler(this);
	// 1 购买服务，SendMindActivity.serviceType 送心意
	int payType;
	/**
	 * Rebuilt on every paySuccess call, so a retry never carries fields from an earlier attempt.
	 */
	HashMap<String, String> requestParams;
	User currentUser;
	User expertInfo;
	ServiceProject serviceProject;
	double account;
	String sendMindDesp;

	double price;
	/**
	 * Starts equal to price. Both the Alipay total_fee and the WeChat fee in cents are taken from
	 * this value, not from price.
	 */
	double totalFee;
	TextView totalPriceTextView;
	private EditText amountEditText;
	private String subject;

	/**
	 * Must hold the parsed unified-order reply before sendPayReq runs, because that method reads
	 * prepay_id from it.
	 */
	Map<String, String> prepayResult;
	IWXAPI wxApi;
	/**
	 * One request object is reused, and every field is overwritten on each sendPayReq.
	 */
	PayReq payReq = new PayReq();
	private WxPayResultReceiver wxPayResultReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_service_pay_way);
		UiHelper.getInstance().initTitleBar(this, "支付方式");
		currentUser = UserManager.getInstance().getCurrentUser();
		int serviceType = getIntent().getIntExtra("serviceType", 0);
		// Any serviceType other than the gift type is treated as 1, so all service types take the
		// purchase path.
		payType = serviceType == SendMindActivity.serviceType ? SendMindActivity.serviceType : 1;
		serviceProject = (ServiceProject) getIntent().getSerializableExtra("serviceProject");
		expertInfo = (User) getIntent().getSerializableExtra("expertInfo");
		// If the caller passes no amount, it defaults to 1. It is used as the price only for
		// gifts.
		account = getIntent().getDoubleExtra("account", 1);
		sendMindDesp = getIntent().getStringExtra("sendMindDesp");

		TextView serviceNameTextView = (TextView) findViewById(R.id.serviceNameTextView);
		TextView unitPriceTextView = (TextView) findViewById(R.id.unitPriceTextView);
		totalPriceTextView = (TextView) findViewById(R.id.totalPriceTextView);
		amountEditText = (EditText) findViewById(R.id.amountEditText);
		((TextView) findViewById(R.id.expertNameTextView)).setText("专家：" + expertInfo.getRealname());
		if (payType == SendMindActivity.serviceType) {
			subject = "送心意";
			price = account;
			// A gift has a fixed amount, so the quantity row is hidden and the total stays at the
			// gift amount.
			findViewById(R.id.amountLin).setVisibility(View.GONE);
			unitPriceTextView.setText(price + "元");
		} else {
			subject = serviceProject.getExpertServices().getsName();
			price = serviceProject.getPrice();
			unitPriceTextView.setText(price + "元/" + serviceProject.getExpertServices().getType());
		}
		serviceNameTextView.setText(subject);
		totalFee = price;
		totalPriceTextView.setText(totalFee + "元");
		amountEditText.addTextChangedListener(new PayWayAmountWatcher(this));

		findViewById(R.id.alipayButton).setOnClickListener(this);
		findViewById(R.id.wxpayButton).setOnClickListener(this);
		// 微信支付结果由 WXPayEntryActivity 广播，支付时本页在后台，所以在 onDestroy 才注销
		wxPayResultReceiver = new WxPayResultReceiver(this);
		// The receiver stays registered for the whole life of the page, so a WeChat result
		// broadcast is still caught while the page is in the background.
		registerReceiver(wxPayResultReceiver, new IntentFilter("WXpayEntryActivity"));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; skipping it would leak the receiver along with
		// this activity.
		unregisterReceiver(wxPayResultReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alipayButton:
			// The order string is built here on the main thread, so it captures the totalFee in
			// effect at the moment of the click.
			new Thread(new AlipayPayRunnable(this, getOrderInfo())).start();
			break;
		case R.id.wxpayButton:
			new WxPrepayTask(this).execute();
			break;
		}
	}

	private int getCount() {
		String text = amountEditText.getText().toString();
		// Empty input counts as one. Any text that Integer.parseInt cannot read throws
		// NumberFormatException.
		return TextUtils.isEmpty(text) ? 1 : Integer.parseInt(text);
	}

	// 支付宝订单信息
	private String getOrderInfo() {
		// Each value is wrapped in double quotes and the pairs are joined with &. out_trade_no is
		// the current time in milliseconds, and total_fee is the double as Java prints it, for
		// example 30.0.
		return "partner=\"" + ALIPAY_PARTNER + "\"&seller_id=\"" + ALIPAY_SELLER
				+ "\"&out_trade_no=\"" + System.currentTimeMillis()
				+ "\"&subject=\"" + subject + "\"&body=\"" + expertInfo.getRealname() + " " + subject
				+ "\"&total_fee=\"" + totalFee
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
	}

	// 微信统一下单的请求参数（XML）
	String genProductArgs() {
		// The TreeMap keeps keys in ascending order. The signature and the XML are both built by
		// iterating this map, so both follow that order.
		Map<String, String> args = new TreeMap<String, String>();
		args.put("appid", WX_APP_ID);
		args.put("body", subject);
		args.put("mch_id", WX_MCH_ID);
		args.put("nonce_str", System.nanoTime() + "");
		args.put("notify_url", WX_NOTIFY_URL);
		args.put("out_trade_no", System.currentTimeMillis() + "");
		args.put("spbill_create_ip", "127.0.0.1");
		// Yuan are converted to cents and rounded. For example, 12.5 gives 1250, and 0.1 * 100 =
		// 10.000000000000002 rounds to 10.
		args.put("total_fee", Math.round(totalFee * 100) + "");
		args.put("trade_type", "APP");
		// The signature is computed before the sign key is added, so it covers only the other nine
		// parameters.
		args.put("sign", sign(args));
		StringBuilder xml = new StringBuilder("<xml>");
		for (Map.Entry<String, String> arg : args.entrySet()) {
			xml.append("<" + arg.getKey() + ">" + arg.getValue() + "</" + arg.getKey() + ">");
		}
		return xml.append("</xml>").toString();
	}

	// 解析微信返回的 XML，出错时返回已解析的部分
	static Map<String, String> parseXml(String content) {
		// Each start tag other than the root maps to its text, and a repeated name keeps its last
		// text. For example, <xml><a>1</a><b>2</b></xml> gives a=1 and b=2.
		Map<String, String> result = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
					// nextText moves the parser to the matching end tag, so the next call to
					// next() continues after that element.
					result.put(parser.getName(), parser.nextText());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 用预支付结果填写微信支付请求
	void sendPayReq() {
		payReq.appId = WX_APP_ID;
		payReq.partnerId = WX_MCH_ID;
		payReq.prepayId = prepayResult.get("prepay_id");
		payReq.packageValue = "Sign=WXPay";
		// A fresh nonce is made here instead of reusing the one from the unified order. The
		// timestamp is in seconds, not milliseconds.
		payReq.nonceStr = System.nanoTime() + "";
		payReq.timeStamp = System.currentTimeMillis() / 1000 + "";
		// The client request is signed again over its own six fields under the lowercase names it
		// sends them as. The TreeMap orders them appid, noncestr, package, partnerid, prepayid,
		// timestamp.
		Map<String, String> args = new TreeMap<String, String>();
		args.put("appid", payReq.appId);
		args.put("noncestr", payReq.nonceStr);
		args.put("package", payReq.packageValue);
		args.put("partnerid", payReq.partnerId);
		args.put("prepayid", payReq.prepayId);
		args.put("timestamp", payReq.timeStamp);
		payReq.sign = sign(args);
	}

	// 微信签名：参数按名排序拼接，加上密钥后 MD5 转大写
	private static String sign(Map<String, String> args) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> arg : args.entrySet()) {
			// Pairs are joined as key=value& in key order, and the API key comes last. For
			// example, {a=1, b=2} gives a=1&b=2&key= followed by the key.
			text.append(arg.getKey() + "=" + arg.getValue() + "&");
		}
		text.append("key=" + WX_API_KEY);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
				// %02X writes each digest byte as two uppercase hex digits, keeping leading zeros,
				// so the 16-byte MD5 gives 32 characters.
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// If hashing fails, the result is an empty signature rather than an exception.
			return "";
		}
	}

	// 支付成功后提交购买服务或送心意记录
	void paySuccess() {
		requestParams = new HashMap<String, String>();
		if (payType == SendMindActivity.serviceType) {
			// Gift records go out with request code 2, and service purchases go out with code 1.
			// onResult uses that code to word its message.
			requestParams.put("ueserid", currentUser.getUser_id() + "");
			requestParams.put("expertid", expertInfo.getUser_id() + "");
			requestParams.put("account", account + "");
			requestParams.put("description", sendMindDesp);
			sendRequest(2, requestParams, ApiUrls.addRewardUrl(), "正在提交，请稍等", RequestSender.PROGRESS_DIALOG);
		} else {
			requestParams.put("userid", currentUser.getUser_id() + "");
			requestParams.put("bid", serviceProject.getId() + "");
			requestParams.put("expertid", expertInfo.getUser_id() + "");
			requestParams.put("count", getCount() + "");
			// The server receives the unit price from serviceProject together with the count, not
			// the computed total.
			requestParams.put("price", serviceProject.getPrice() + "");
			sendRequest(1, requestParams, ApiUrls.buyServiceUrl(), "正在购买专家服务", RequestSender.PROGRESS_DIALOG);
		}
	}

	void sendRequest(int what, Map<String, String> params, String url, String msg, int type) {
		RequestSender sender = new RequestSender();
		sender.setListener(this);
		// The map is copied into a HashMap<String, Object> to match the parameter type of
		// RequestSender.
		sender.sendRequest(what, new HashMap<String, Object>(params), url, this, msg, type);
	}

	@Override
	public void onResult(int type, String result) {
		String what = type == 2 ? "送心意" : "购买服务";
		try {
			// Success requires a non-null reply whose parsed state is 0. A null reply, any other
			// state or JSON that cannot be parsed all lead to the failure toast, and the page
			// stays open.
			if (result != null && JsonResponseParser.parseState(result) == 0) {
				Toast.makeText(this, what + "成功", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Toast.makeText(this, what + "失败，请联系客服", Toast.LENGTH_SHORT).show();
	}
}
