/* Stand-in for the channel SDK's pay answer (see com.xsdk.matrix.Matrix): code 0 is paid. */
package com.xsdk.common;

public class PayCallData {

	private final int code;
	private final String msg;

	public PayCallData(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
