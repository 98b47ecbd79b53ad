// Stand-in for the Weibo share SDK's IWeiboHandler (not the real SDK): its Response callback only.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse response);
	}
}
