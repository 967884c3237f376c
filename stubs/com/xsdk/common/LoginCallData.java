/* Stand-in for the channel SDK's login answer (see com.xsdk.matrix.Matrix). */
package com.xsdk.common;

public class LoginCallData {

	private final String userId;
	private final String token;

	public LoginCallData(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
