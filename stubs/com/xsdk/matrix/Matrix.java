/*
 * Stand-in for the channel SDK (com.xsdk.matrix.Matrix), a sign-in and billing service that is
 * not rebuilt here. Login refuses until init was given an activity, then answers a made-up user
 * id and token. Pay answers unpaid (code 1, naming the amount and order it was given) unless a
 * test's own call to setPaid(true) lets it pay.
 */
package com.xsdk.matrix;

import android.app.Activity;

import com.xsdk.common.LoginCallData;
import com.xsdk.common.LoginErrorMsg;
import com.xsdk.common.OnLoginListener;
import com.xsdk.common.OnPayListener;
import com.xsdk.common.PayCallData;

import java.util.UUID;

public final class Matrix {

	private static Activity activity;
	private static int lastUserId = 10000;
	private static boolean paid;

	private Matrix() {
	}

	public static void init(Activity a) {
		activity = a;
	}

	public static void login(Activity a, OnLoginListener listener) {
		if (activity == null) {
			listener.onLoginFailer(new LoginErrorMsg(-1, "not initialised"));
		} else {
			lastUserId++;
			listener.onLoginSuccess(new LoginCallData(String.valueOf(lastUserId), UUID.randomUUID().toString()));
		}
	}

	public static void pay(Activity a, String money, String orderId, OnPayListener listener) {
		listener.onPayResult(new PayCallData(paid ? 0 : 1, (paid ? "paid " : "unpaid ") + money + " for " + orderId));
	}

	/** For tests only. */
	public static void setPaid(boolean pay) {
		paid = pay;
	}
}
