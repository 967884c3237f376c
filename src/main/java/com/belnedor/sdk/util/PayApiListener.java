/*
 * Adapts Volley's two callbacks to one CallbackListener and tags each answer with the request code
 * fixed when the object is built.
 */
package com.belnedor.sdk.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class PayApiListener implements Response.Listener<String>, Response.ErrorListener {

	final CallbackListener listener;
	private final int code;

	PayApiListener(CallbackListener listener, int code) {
		this.listener = listener;
		this.code = code;
	}

	@Override
	public void onResponse(String response) {
		listener.onSuccess(code, response);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// An error that carries no networkResponse, meaning no HTTP answer arrived, reports 0;
		// otherwise it reports the HTTP status, such as 500.
		listener.onError(code, error.networkResponse == null ? 0 : error.networkResponse.statusCode);
	}
}
