/*
 * Receives payment and account-check results as messages, reports them in toasts, and after a
 * successful payment sends the matching server request. Message 1 carries the pay result string
 * and message 2 the account-check boolean.
 */
package com.welrera.parenttodoctor;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.RequestSender;

import java.util.HashMap;

final class PayDemoResultHandler extends Handler
{
	PayDemoResultHandler( BuyServicePayWayActivity activity )
	{
		this.activity = activity;
	}
	
	final BuyServicePayWayActivity activity;
	
	@Override
	public final void handleMessage( Message msg )
	{
		switch ( msg.what )
		{
			case 1 :
				// The raw string is wrapped in com.alipay.sdk.g.a.b_2, and its a() value alone
				// picks the branch. "9000" goes on to the requests, "8000" shows a pending toast,
				// and any other value shows a failure toast.
				com.alipay.sdk.g.a.b_2 payResult = new com.alipay.sdk.g.a.b_2( ( String )msg.obj );
				String resultStatus = payResult.a();

				if ( TextUtils.equals( resultStatus , "9000" ) )
				{
					Toast.makeText( activity , "支付成功" , Toast.LENGTH_SHORT )
					        .show();

					// A payType of 1 records a service purchase with count fixed at "1" and the
					// project's price. It is sent as request 1 with no progress indicator.
					if ( 1 == activity.payType )
					{
						activity.requestParams = new HashMap< String, String>();

						activity.requestParams.put( "userid" ,
						        activity.currentUser.getUser_id() + "" );
						activity.requestParams.put( "bid" ,
						        activity.serviceProject.getId() + "" );
						activity.requestParams.put( "expertid" ,
						        activity.expertInfo.getUser_id() + "" );
						activity.requestParams.put( "count" , "1" );
						activity.requestParams.put( "price" ,
						        activity.serviceProject.getPrice() + "" );

						activity.sendRequest( 1 ,
						        activity.requestParams , ApiUrls.buyServiceUrl() , "正在购买专家服务" ,
						        RequestSender.PROGRESS_NONE );
					}

					// This check is independent of the one above, so if
					// SendMindActivity.serviceType also equals 1, both requests are sent.
					if ( SendMindActivity.serviceType == activity.payType )
					{
						HashMap< String, String> params = new HashMap< String, String>();

						params.put( "ueserid" ,
						        activity.currentUser.getUser_id() + "" );
						params.put( "expertid" ,
						        activity.expertInfo.getUser_id() + "" );
						// Request 2 submits the amount and description held on the activity and
						// shows a progress dialog while it runs.
						params.put( "account" , activity.account + "" );
						params.put( "description" , activity.sendMindDesp );

						activity.sendRequest( 2 ,
						        params , ApiUrls.addRewardUrl() , "正在提交，请稍等" ,
						        RequestSender.PROGRESS_DIALOG );
					}

				}
				else if ( TextUtils.equals( resultStatus , "8000" ) )
				{
					Toast.makeText( activity , "支付结果确认中" , Toast.LENGTH_SHORT )
					        .show();
				}
				else
				{
					Toast.makeText( activity , "支付失败" , Toast.LENGTH_SHORT ).show();

				}
				break;
			case 2 :
			{
				// Case 2 only displays the boolean from the account check.
				Toast.makeText( activity ,
				        "检查结果为：" + msg.obj , Toast.LENGTH_SHORT )
				        .show();
			}
				break;
			default :
				break;
		}
	}
}
