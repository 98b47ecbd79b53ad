package com.welrera.pd.Tools;

/**
 * FileUploader 的上传回调（在后台线程调用）
 */
public interface ProgressListener {

	/** 已上传的百分比 0-100 */
	void onProgress(int progress);

	/** FileUploader.STATE_* */
	void onStateChanged(int state);

	/** 上传结束：FileUploader.UPLOAD_* 和服务器返回或错误说明 */
	void onMessage(int resultCode, String message);
}
