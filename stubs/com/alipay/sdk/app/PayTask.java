/*
 * Stand-in for Alipay's PayTask, a billing service that is not rebuilt here. pay answers at once
 * with resultStatus 6001 (not paid), unless a test's own call to setPaid(true) lets it answer 9000
 * (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean paid;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={" + (paid ? "9000" : "6001") + "};memo={};result={" + orderInfo + "}";
	}

	/** For tests only. */
	public static void setPaid(boolean pay) {
		paid = pay;
	}
}
