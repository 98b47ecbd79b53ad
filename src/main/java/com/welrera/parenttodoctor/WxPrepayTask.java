/*
 * Requests a WeChat Pay prepay order off the UI thread, then launches payment through the WeChat
 * SDK. onPreExecute shows a progress dialog, and doInBackground posts the activity's product
 * arguments and parses the XML reply. onPostExecute stores the parsed map and sends the pay
 * request.
 */
package com.welrera.parenttodoctor;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.welrera.pd.wx.pay.WxPayHttpClient;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 向微信服务器获取支付信息的任务<br/>
 * 完成时调用微信的接口发起请求到微信服务器
 * @ClassName: WxPrepayTask
 * 
 */
final class WxPrepayTask extends AsyncTask {
	private ProgressDialog progressDialog;

	/** 宿主Activity */
	final BuyServicePayWayActivity activity;

	/**
	 * 向微信服务器获取支付信息的任务
	 * @param activity 宿主Activity
	 */
	WxPrepayTask(BuyServicePayWayActivity activity) {
		this.activity = activity;
	}

	protected final Object doInBackground(Object[] params) {
		String url = String
				.format("https://api.mch.weixin.qq.com/pay/unifiedorder");

		String entity = this.activity.genProductArgs();
		Log.e("orion1", entity);

		byte[] buf = WxPayHttpClient.httpPost(url,
				entity);

		// The reply bytes are decoded with the platform default charset.
		String content = new String(buf);
		Map xml = BuyServicePayWayActivity.parseXml(content);
		return xml;
	}

	protected final void onCancelled() {
		super.onCancelled();
	}

	protected final void onPostExecute(Object o) {
		Map resultMap = (Map) o;
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
		// prepayResult is set before sendPayReq() runs, and payReq is read only after that call
		// has returned.
		this.activity.prepayResult = resultMap;

		Log.i("resuddd", String.valueOf((String) resultMap.get("prepay_id")));

		this.activity.sendPayReq();

		// The API object is created and the app registered before sendReq is called.
		this.activity.wxApi = WXAPIFactory.createWXAPI(this.activity,
				"YOUR_WX_APP_ID", false);
		this.activity.wxApi.registerApp("YOUR_WX_APP_ID");
		this.activity.wxApi.sendReq(this.activity.payReq);
	}

	protected final void onPreExecute() {
		String dialogTitle = "提示";
		String dialogMessage = "正在通过微信支付，请稍等";
		this.progressDialog = ProgressDialog.show(activity, dialogTitle,
				dialogMessage);
	}
}
