// Stand-in for the Alipay SDK's PayTask (not the real SDK): no payment is made. pay answers
// unpaid (resultStatus 6001, cancelled by the user) and checkAccountIfExist answers false.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/**
	 * The resultStatus every pay answers with: "6001" (cancelled by the user). Only code among the
	 * tests may set it, e.g. to "9000" (paid).
	 */
	public static volatile String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** Answers in the SDK's form resultStatus={…};memo={…};result={…}. */
	public String pay(String orderInfo) {
		String status = resultStatus;
		String memo = "6001".equals(status) ? "用户取消" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}
}
