// Stand-in for the WeChat SDK's IWXAPI implementation (not the real SDK): no WeChat app is reached.
// sendReq answers at once by starting the app's own <package>.wxapi.WXEntryActivity (sign-in, share)
// or .wxapi.WXPayEntryActivity (payment) with the answer in the intent's extras, and handleIntent
// reads those extras back into a response for the app's handler.
// Answers: share ERR_OK; sign-in ERR_AUTH_DENIED (sign-in is not rebuilt); payment ERR_USER_CANCEL.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

final class StandInWXAPI implements IWXAPI {
	static final String EXTRA_TYPE = "type";
	static final String EXTRA_ERR_CODE = "errCode";
	static final String EXTRA_ERR_STR = "errStr";
	static final String EXTRA_TRANSACTION = "transaction";

	private final Context context;

	StandInWXAPI(Context context) {
		this.context = context;
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (req == null || context == null) {
			return false;
		}
		String entry;
		int errCode;
		String errStr;
		if (req instanceof SendAuth.Req) {
			entry = ".wxapi.WXEntryActivity";
			errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
			errStr = "用户拒绝授权";
		} else if (req instanceof SendMessageToWX.Req) {
			entry = ".wxapi.WXEntryActivity";
			errCode = BaseResp.ErrCode.ERR_OK;
			errStr = null;
		} else if (req instanceof PayReq) {
			entry = ".wxapi.WXPayEntryActivity";
			errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
			errStr = "用户取消";
		} else {
			return false;
		}
		String pkg = context.getPackageName();
		Intent intent = new Intent();
		intent.setClassName(pkg, pkg + entry);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_TYPE, req.getType());
		intent.putExtra(EXTRA_ERR_CODE, errCode);
		intent.putExtra(EXTRA_ERR_STR, errStr);
		intent.putExtra(EXTRA_TRANSACTION, req.transaction);
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)
				|| !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		BaseResp resp;
		switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
		case ConstantsAPI.COMMAND_SENDAUTH:
			resp = new SendAuth.Resp();
			break;
		case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
			resp = new SendMessageToWX.Resp();
			break;
		case ConstantsAPI.COMMAND_PAY_BY_WX:
			resp = new PayResp();
			break;
		default:
			return false;
		}
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
		resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
		resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
		handler.onResp(resp);
		return true;
	}
}
