// Stand-in for the QQ open SDK's UiError (not the real SDK).
package com.tencent.tauth;

public class UiError {
	public String errorMessage;
}
