/*
 * Sends each request as a GET of the SDK server's order URL plus a query string, through one
 * Volley queue made on first use. Each public method only builds its query and picks its code.
 * request() adds the base URL and attaches a PayApiListener, which hands Volley's answer to the
 * caller's listener under that code. DeviceInfo.getOrderUrl reads a static domain, so the URL used
 * is the one given to the most recently built DeviceInfo.
 */
package com.belnedor.sdk.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belnedor.sdk.plugin.PluginCenter;
import com.belnedor.sdk.plugin.data.DeviceInfo;

/**
 * The web pages' requests to the SDK server, at the BELNEDOR_PLUGIN_API_DOMAIN setting's address.
 * Each answers its listener under its own code: 17 Sina token, 18 HeePay WeChat, 19 HeePay
 * Alipay, 20 ShengPay, 21 Alipay, 22 18zf WeChat, 31 QQ token, 32 QQ openid. A pay request's
 * order is "pay_order&" and the pay link's parameters.
 */
public class PayApi {

	/**
	 * Created once and then reused for every request; only request() touches it, and request() is
	 * synchronized.
	 */
	private static RequestQueue queue;

	public static void requestHeePayWx(Context context, CallbackListener listener, String order) {
		// The order text goes straight after ac=, so an order "pay_order&x=1" gives the query
		// ac=pay_order&x=1&paychannel=heepaywx.
		request(context, listener, 18, "ac=" + order + "&paychannel=heepaywx");
	}

	public static void requestHeePayZfb(Context context, CallbackListener listener, String order) {
		request(context, listener, 19, "ac=" + order + "&paychannel=heepayzfb");
	}

	public static void requestShengPay(Context context, CallbackListener listener, String order) {
		request(context, listener, 20, "ac=" + order + "&paychannel=shengpay");
	}

	public static void requestAlipay(Context context, CallbackListener listener, String order) {
		request(context, listener, 21, "ac=" + order + "&paychannel=alipay");
	}

	public static void request18zfWxPay(Context context, CallbackListener listener, String order) {
		request(context, listener, 22, "ac=" + order + "&paychannel=18zfwx");
	}

	public static void requestSinaToken(Context context, CallbackListener listener, String code) {
		// The client id is read from the config info each time a request is made. The code is
		// appended exactly as given, with no URL encoding.
		request(context, listener, 17, "ac=sinatoken&code=" + code + "&client_id=" + PluginCenter.getConfigInfo().getSinaClientId());
	}

	public static void requestQqToken(Context context, CallbackListener listener, String code) {
		request(context, listener, 31, "ac=qqtoken&code=" + code + "&client_id=" + PluginCenter.getConfigInfo().getQqClientId());
	}

	public static void requestQqOpenId(Context context, CallbackListener listener, String accessToken) {
		request(context, listener, 32, "ac=qqopenid&access_token=" + accessToken);
	}

	/**
	 * Synchronized so that two threads cannot both find queue null and each build a queue.
	 */
	private static synchronized void request(Context context, CallbackListener listener, int code, String query) {
		if (queue == null) {
			// The application context is used, so the long-lived queue keeps that context rather
			// than the caller's own context.
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		// One object serves as both the success listener and the error listener of the
		// StringRequest.
		PayApiListener answer = new PayApiListener(listener, code);
		// A StringRequest built without a method argument is a GET, so the whole payload travels
		// in the query string.
		queue.add(new StringRequest(DeviceInfo.getOrderUrl() + "?" + query, answer, answer));
	}
}
