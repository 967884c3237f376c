/* Stand-in for the channel SDK's pay callback (see com.xsdk.matrix.Matrix). */
package com.xsdk.common;

public interface OnPayListener {

	void onPayResult(PayCallData data);
}
