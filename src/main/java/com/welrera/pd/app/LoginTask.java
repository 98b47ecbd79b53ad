/*
 * Sends a login request off the main thread and reacts on the main thread to the state code in the
 * JSON reply. doInBackground posts params[1] to the URL in params[0] through HttpUtil and returns
 * the reply text. onPostExecute reads "state": codes 1 to 4 show a toast on the application
 * context. Codes 5 to 7 open the owner's logout dialog on its current activity, and any other code
 * does nothing.
 */
package com.welrera.pd.app;

import android.os.AsyncTask;
import android.widget.Toast;

import app.net.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginTask extends AsyncTask {

	final AppLifecycleCallbacks owner;

	public LoginTask(AppLifecycleCallbacks owner) {
		this.owner = owner;
	}

	@Override
	protected final void onPreExecute() {}

	@Override
	protected final Object doInBackground(Object... params) {
		String rpath = (String)params[0];
		String rbody = (String)params[1];
		String rstr = HttpUtil.httpPost(rpath, rbody);
		return rstr;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String str = (String)result;
		try {
			JSONObject jsonObject;
			// A reply that is not JSON, or that lacks "state", ends in a JSONException that is
			// only printed, so the user sees nothing.
			jsonObject = new JSONObject(str);

			int state = jsonObject.getInt("state");
			if(state==1){
				//False异常
				Toast.makeText(owner.application, "未知错误", 0).show();
			}
			if(state==2){
				//账号或密码为空
				Toast.makeText(owner.application, "账户或密码为空", 0).show();
			}
			if(state==3){
				//账号不存在
				Toast.makeText(owner.application, "账户不存在", 0).show();
			}
			if(state==4){
				//密码错误
				Toast.makeText(owner.application, "密码错误", 0).show();
			}
			if(state==5){
				//账号被禁用
				owner.showAlertDialog(owner.currentActivity,"您的账户已被禁用\n开通请添加\n客服微信号\n微信号：example_service\n客服电话：13000000000");
			}
			if(state==6){
				//未邀请
				owner.showAlertDialog(owner.currentActivity,"添加客服微信\n获取邀请码\n微信号：example_service\n客服电话：13000000000");
			}
			if(state==7){
				//会员过期
				owner.showAlertDialog(owner.currentActivity,"您的会员已过期\n续费请添加\n客服微信号\n微信号：example_service\n客服电话：13000000000");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
