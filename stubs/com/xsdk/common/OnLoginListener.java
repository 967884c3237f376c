/* Stand-in for the channel SDK's login callback (see com.xsdk.matrix.Matrix). */
package com.xsdk.common;

public interface OnLoginListener {

	void onLoginSuccess(LoginCallData data);

	void onLoginFailer(LoginErrorMsg err);
}
