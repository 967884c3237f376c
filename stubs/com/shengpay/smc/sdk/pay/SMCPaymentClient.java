/*
 * Stand-in for ShengPay's payment SDK (com.shengpay.smc.sdk), a billing service that is not
 * rebuilt here. performPay answers the callback at once: unpaid, unless a test's own call to
 * setPaid(true) lets it pay.
 */
package com.shengpay.smc.sdk.pay;

import android.app.Activity;

import com.shengpay.smc.sdk.common.enums.Stage;

import org.json.JSONObject;

public final class SMCPaymentClient {

	private static boolean paid;

	private SMCPaymentClient() {
	}

	public static void performPay(Activity activity, PayCallback callback, JSONObject order, Stage stage) {
		callback.onPayResult(paid, (paid ? "paid " : "unpaid ") + order.optString("orderNo"));
	}

	/** For tests only. */
	public static void setPaid(boolean pay) {
		paid = pay;
	}
}
