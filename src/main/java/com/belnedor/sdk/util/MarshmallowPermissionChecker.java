package com.belnedor.sdk.util;

import android.app.Activity;
import android.content.Context;

import com.belnedor.sdk.plugin.ui.PermissionHelper;

/**
 * Hands on to the plug-in's PermissionHelper, which checks Settings.canDrawOverlays and asks on the
 * system's overlay-settings page with the same request code.
 */
class MarshmallowPermissionChecker implements OverlayPermissionChecker {

	public void requestPermission(Activity activity) {
		PermissionHelper.requestPermission(activity);
	}

	public boolean hasPermission(Context context) {
		return PermissionHelper.hasPermission(context);
	}
}
