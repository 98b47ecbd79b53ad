/*
 * Runs an Alipay payment for the given order string and sends the raw result string to the
 * activity's handler with what = 1, which that case of the handler parses.
 */
package com.welrera.parenttodoctor;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class PayDemoPayTask implements Runnable
{
	PayDemoPayTask( BuyServicePayWayActivity activity , final String payInfo )
	{
		this.activity = activity;
		this.payInfo = payInfo;
	}
	
	final BuyServicePayWayActivity activity;
	private final String payInfo;
	
	@Override
	public final void run()
	{
		PayTask alipay = new PayTask( activity );
		String result = alipay.pay( payInfo );

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage( msg );
	}
}
