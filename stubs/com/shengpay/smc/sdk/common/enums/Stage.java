/* Stand-in for ShengPay's environments (see com.shengpay.smc.sdk.pay.SMCPaymentClient). */
package com.shengpay.smc.sdk.common.enums;

public enum Stage {
	PROD
}
