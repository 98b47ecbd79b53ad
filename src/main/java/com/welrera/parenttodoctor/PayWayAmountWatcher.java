/*
 * Recomputes the order total as the quantity field changes, writing totalFee and the total label
 * on the host activity.
 */
package com.welrera.parenttodoctor;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

/**
 * 支付方式页面数量文本框的TextWatcher
 *  @ClassName: PayWayAmountWatcher
 *
 */
final class PayWayAmountWatcher implements TextWatcher {
	final BuyServicePayWayActivity activity;



	PayWayAmountWatcher(BuyServicePayWayActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable) {
		Log.d("TAG", "afterTextChanged--------------->" + editable);
	}

	public final void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
		Log.d("TAG", "beforeTextChanged--------------->" + text);
	}

	/**
	 * Empty text counts as 1, so clearing the field shows the single-unit price. For example, with
	 * a price of 30 and the text "3", totalFee becomes 90. Text that is not an integer makes
	 * parseInt throw NumberFormatException.
	 */
	public final void onTextChanged(CharSequence text,
			int start, int before, int count) {
		Log.i("TAG", "onTextChanged--------------->" + text + ","
				+ start + "," + before + "," + count);
		String amount = "1";
		if (!TextUtils.isEmpty(text)) {
			amount = text.toString();
		}

		int amountInteger = Integer.parseInt(amount);
		this.activity.totalFee = (this.activity.price * amountInteger);
		this.activity.totalPriceTextView
				.setText(this.activity.totalFee + "元");
	}
}
