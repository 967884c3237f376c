/* Stand-in for ShengPay's order (see com.shengpay.smc.sdk.pay.SMCPaymentClient). */
package com.shengpay.smc.sdk.vo;

public class OrderInfo {

	private boolean signFromClient;

	public void setSignFromClient(boolean signFromClient) {
		this.signFromClient = signFromClient;
	}
}
