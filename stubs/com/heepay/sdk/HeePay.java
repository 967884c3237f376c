/*
 * Stand-in for HeePay's payment SDK, a billing service that is not rebuilt here. pay answers
 * unpaid, unless a test's own call to setPaid(true) lets it pay.
 */
package com.heepay.sdk;

import android.app.Activity;

public final class HeePay {

	private static boolean paid;

	private HeePay() {
	}

	public static boolean pay(Activity activity, String tokenId, String agentId, String billNo, String payType) {
		return paid;
	}

	/** For tests only. */
	public static void setPaid(boolean pay) {
		paid = pay;
	}
}
