/*
 * Overlay checker that reports permission as always granted and makes a request a no-op;
 * OverlayPermissionHelper uses it below API 19.
 */
package com.belnedor.sdk.util;

import android.app.Activity;
import android.content.Context;

class LegacyPermissionChecker implements OverlayPermissionChecker {

	public void requestPermission(Activity activity) {
	}

	public boolean hasPermission(Context context) {
		return true;
	}
}
