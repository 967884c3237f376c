/*
 * Overlay-permission strategy; OverlayPermissionHelper picks one implementation per API level when
 * the class loads.
 */
package com.belnedor.sdk.util;

import android.app.Activity;
import android.content.Context;

interface OverlayPermissionChecker {

	public void requestPermission(Activity activity);

	public boolean hasPermission(Context context);
}
