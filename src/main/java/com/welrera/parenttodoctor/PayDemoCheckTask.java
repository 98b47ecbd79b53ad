/*
 * Asks Alipay's PayTask whether an account exists and sends the boolean to the activity's handler
 * with what = 2, so the result is processed on the handler's thread.
 */
package com.welrera.parenttodoctor;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class PayDemoCheckTask implements Runnable
{
	PayDemoCheckTask( BuyServicePayWayActivity activity )
    {
	    this.activity = activity;
    }

	final BuyServicePayWayActivity activity;
	
	@Override
	public final void run()
	{
		PayTask alipay = new PayTask( activity );
		boolean isExist = alipay.checkAccountIfExist();

		Message msg = new Message();
		msg.what = 2;
		msg.obj = isExist;
		activity.handler.sendMessage( msg );
	}
}
