package app.net;

/**
 * FileUploadTask 的结果回调，在主线程调用
 */
public interface UploadCallback {

	/**
	 * @param response 服务器返回的内容，上传失败时为 null
	 */
	void onResult(String response);

}
