/*
 * Receives the result of setting push tags after login; it only logs and never retries or tells
 * the user.
 */
package com.welrera.pd.eval;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.welrera.pd.Tools.NetworkUtil;

import java.util.Set;

final class TagAliasListener implements TagAliasCallback {
	final LoginFragment loginFragment;
	
	TagAliasListener(LoginFragment loginFragment){
		this.loginFragment=loginFragment;
	}

	@Override
	public void gotResult(int code, String alias,Set<String> tag) {
		switch(code){
		   case 0://设置成功
		        break;
		   case 6002://超时
		        // For a timeout, a line is logged only when the device has no network; a timeout
		        // with network present is silent.
		        if(!NetworkUtil.isNetworkAvailable(loginFragment.getActivity())){//没有网络
		        	Log.i("JPush", "No network");
		        }
		        break;
		   // Any code other than 0 and 6002 is logged as an error with its number.
		   default://其它错误
		        Log.e("JPush", "Failed with errorCode = "+code);
		        break;
		}
	}
}
