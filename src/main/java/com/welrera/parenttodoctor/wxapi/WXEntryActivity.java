/*
 * Receives WeChat SDK responses for both sign-in and sharing, choosing how to handle them by the
 * static pendingAction: 1 means login and 2 means share. A successful login starts
 * AccessTokenThread, whose result returns to resultHandler. A share result is stored in
 * ShareActivity.shareResult and shown as a toast, and the activity finishes so ShareActivity
 * resumes and acts on it.
 */
package com.welrera.parenttodoctor.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.welrera.parenttodoctor.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	@Override
	protected void onCreate(Bundle bundle) {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
		// handleIntent dispatches the WeChat response carried by the launching intent to onResp or
		// onReq.
		wxApi.handleIntent(getIntent(), this);
		super.onCreate(bundle);
	}
	
	
	private IWXAPI wxApi;
	public static int pendingAction = 1;
	

	
	/**
	 * On login success the activity stays open while the token thread runs, and LoginResultHandler
	 * finishes it later. Cancel, denial and other codes close it at once.
	 */
	@Override
	public void onResp(BaseResp resp) {
		if (pendingAction==1) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				new AccessTokenThread(this, resp).start();
				break;
			
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				finish();
				break;
			default:
				finish();
				break;
			}
		}
		if (pendingAction==2) {
			int result = 0;
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = R.string.errcode_success;
				ShareActivity.shareResult = 1;
				break;
			
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = R.string.errcode_cancel;
				ShareActivity.shareResult = 0;
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = R.string.errcode_deny;
				ShareActivity.shareResult = 0;
				break;
			default:
				result = R.string.errcode_unknown;
				ShareActivity.shareResult = 0;
				break;
			}
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Created along with the activity on its constructing thread, so messages posted from
	 * AccessTokenThread are handled there.
	 */
	Handler resultHandler = new LoginResultHandler(this);
	
	
	@Override
	public void onReq(BaseReq req) {
	}
}
