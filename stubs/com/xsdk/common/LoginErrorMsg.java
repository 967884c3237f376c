/* Stand-in for the channel SDK's login refusal (see com.xsdk.matrix.Matrix). */
package com.xsdk.common;

public class LoginErrorMsg {

	private final int errCode;
	private final String errMsg;

	public LoginErrorMsg(int errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public int getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
