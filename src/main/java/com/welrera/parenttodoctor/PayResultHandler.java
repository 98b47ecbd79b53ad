/*
 * Turns payment results into toasts on the pay-way screen. Case 1 parses the string posted by
 * AlipayPayRunnable and checks its status, and case 2 shows a check result.
 */
package com.welrera.parenttodoctor;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

final class PayResultHandler extends Handler {
	final BuyServicePayWayActivity activity;

	PayResultHandler(BuyServicePayWayActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			com.alipay.sdk.g.a.b_2 payResult = new com.alipay.sdk.g.a.b_2((String) msg.obj);

			String resultStatus = payResult.a();

			// Only status "9000" calls paySuccess(). Status "8000" only reports that confirmation
			// is pending, and any other status, including null, shows the failure toast.
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(this.activity, "支付成功", Toast.LENGTH_SHORT)
						.show();
				this.activity.paySuccess();
			} else {
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(this.activity, "支付结果确认中", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(this.activity, "支付失败", Toast.LENGTH_SHORT)
							.show();
				}
			}

			break;

		case 2:
			Toast.makeText(this.activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
					.show();
			break;
		default:
		}
	}
}
