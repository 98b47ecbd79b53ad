package app.net;

/**
 * HttpPostTask 的结果回调，在主线程调用
 */
public interface RequestCallback {

	/**
	 * @param result 服务器返回的内容，请求失败时为 null
	 */
	void onResult(String result);

}
