/*
 * Receives WeChat Pay results: onCreate and onNewIntent pass the intent to the SDK, which calls
 * onResp. A pay response with errCode 0 shows a success toast and sends a broadcast with action
 * WXpayEntryActivity. Code -1 shows a failure toast and any other code a cancel toast, after which
 * the activity finishes.
 */
package com.welrera.parenttodoctor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI wxApi;
	public static int payState = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
	    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes getIntent return the newest launch when this instance is reused for
		// another WeChat reply.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
        
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);

		// Responses of any other type are ignored, and the activity stays open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Log.i("resp", resp.errStr+"," + resp.errCode);
			if (resp.errCode==0) {
				Toast.makeText(this, "支付成功", 0).show();
				Intent intent = new Intent("WXpayEntryActivity");
				intent.putExtra("yaner", "发送广播，相当于在这里传送数据");
				sendBroadcast(intent);
			}else if(resp.errCode==-1){
				Toast.makeText(this, "支付失败", 0).show();
			}else {
				Toast.makeText(this, "取消支付", 0).show();
			}
			finish();
		}
	}
	
}
