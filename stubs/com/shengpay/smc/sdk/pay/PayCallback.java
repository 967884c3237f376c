/* Stand-in for ShengPay's pay callback (see com.shengpay.smc.sdk.pay.SMCPaymentClient). */
package com.shengpay.smc.sdk.pay;

public interface PayCallback {

	void onPayResult(boolean paid, String message);
}
