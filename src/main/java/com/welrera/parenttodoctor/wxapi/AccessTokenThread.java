/*
 * Runs the WeChat sign-in exchange off the main thread. The authorization code from a SendAuth
 * response is traded for an access token, and the token and openid then fetch the WeChat user
 * profile. That profile's unionid, nickname and avatar URL are sent to the app's login endpoint.
 * The outcome goes to the owning WXEntryActivity's resultHandler: a Bundle with the server state
 * and raw JSON on success, or an empty message 0 when any request or parse throws.
 */
package com.welrera.parenttodoctor.wxapi;

import android.os.Bundle;
import android.os.Message;

import app.net.HttpUtil;
import com.json.mapper.JsonMapper;
import com.welrera.pd.Entity.AccessToken;
import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.WeiXinUserInfo;
import com.welrera.pd.net.ApiUrls;
import com.welrera.pd.net.JsonResponseParser;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.net.URLEncoder;

final class AccessTokenThread extends Thread{
	
	final WXEntryActivity activity;

	AccessTokenThread(WXEntryActivity wxEntryActivity,BaseResp resp) {
		activity = wxEntryActivity;
		this.resp = resp;
		
		}
	
	private final BaseResp resp;
	@Override
		public void run() {
//			用resp来换取微信access_token
			String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+((SendAuth.Resp)resp).code+"&grant_type=authorization_code";
			AccessToken token = null;
			try {
				String accessTokenStr = HttpUtil.httpGet(url);
				token = new JsonMapper().fromJson(accessTokenStr, AccessToken.class);
				url = "https://api.weixin.qq.com/sns/userinfo?access_token="+token.getAccess_token()+"&openid="+token.getOpenid();
				
				WeiXinUserInfo user = null;
				try {
					String userInfoStr = HttpUtil.httpGet(url);
					user = new JsonMapper().fromJson(userInfoStr, WeiXinUserInfo.class);
					url = ApiUrls.loginUrl();
					// The unionid goes in the phonenum parameter. Nickname and avatar URL are
					// UTF-8 URL-encoded so spaces and non-ASCII text survive in the query string.
					// A null nickname or avatar makes encode throw, which lands in the catch below
					// and reports failure.
					url = url + "?phonenum="+user.getUnionid()+"&realname="+URLEncoder.encode(user.getNickname(), "UTF-8")+"&userimg="+URLEncoder.encode(user.getHeadimgurl(), "UTF-8")+"&psw=YOUR_DEFAULT_PASSWORD&type=1";
					try{
						String result = HttpUtil.httpGet(url);
						JsonResult jsonResult = JsonResponseParser.parseJsonResult(result);
						Message msg = new Message();
						Bundle bundle = new Bundle();
						// LoginResultHandler treats state 0 as logged in, and the raw result
						// travels along so it can parse the user from it.
						bundle.putInt("state", jsonResult.getState());
						bundle.putString("result", result);
						msg.setData(bundle);
						activity.resultHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						activity.resultHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					activity.resultHandler.sendEmptyMessage(0);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				activity.resultHandler.sendEmptyMessage(0);
				
			}

//			get_access_token接口返回格式为json串
			
		}
	}
