/*
 * Relays one HTTP result to the RequestSender's current listener, tagged with the request type
 * captured at construction.
 */
package com.welrera.pd.net;

import app.net.RequestCallback;

final class ResponseForwarder implements RequestCallback {

	private final int requestType;

	ResponseForwarder(RequestSender sender, int type) {
		this.sender = sender;
		requestType = type;
	}

	@Override
	public final void onResult(String result) {
		sender.listener.onResult(requestType, result);
	}

	final RequestSender sender;
}
