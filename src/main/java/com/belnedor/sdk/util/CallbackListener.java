package com.belnedor.sdk.util;

/**
 * Answers a PayApi request: what is the request's code, payload its body, message the HTTP status
 * of a failure (0 when no answer came).
 */
public interface CallbackListener {

	void onSuccess(int what, Object payload);

	void onError(int code, int message);
}
