/*
 * Methods exposed to page JavaScript: one returns the activity user's id as text, the other closes
 * the detail screen.
 */
package com.welrera.parenttodoctor;

import android.content.Context;
import android.webkit.JavascriptInterface;

public final class MyEvalItemDetailJsInterface
{
	public MyEvalItemDetailJsInterface( MyEvalItemDetailActivity activity , Context context )
	{
		this.activity = activity;
		this.context = context;
	}
	
	final MyEvalItemDetailActivity activity;
	
	private Context context;
	
	@JavascriptInterface
	public final String JsCallAndroid()
	{
		// Appending "" turns the numeric id into a String for the JavaScript side.
		return activity.user.getUser_id() + "";
	}
	
	@JavascriptInterface
	public final void backToList()
	{
		activity.finish();
	}
}
