/*
 * Lets page JavaScript start the activity's static share flow or close the detail screen; both
 * calls go straight to the activity.
 */
package com.welrera.parenttodoctor;

import android.content.Context;
import android.webkit.JavascriptInterface;

public final class MyEvalItemDetailShareInterface
{
	public MyEvalItemDetailShareInterface( MyEvalItemDetailActivity activity , Context context )
	{
		this.activity = activity;
		this.context = context;
	}
	
	final MyEvalItemDetailActivity activity;
	
	private Context context;
	
	@JavascriptInterface
	public final void shareToFriends()
	{
		MyEvalItemDetailActivity.share(activity);
	}
	
	@JavascriptInterface
	public final void backToList()
	{
		activity.finish();
	}
}
