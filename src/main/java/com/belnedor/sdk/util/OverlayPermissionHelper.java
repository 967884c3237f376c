package com.belnedor.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

public class OverlayPermissionHelper {

	static int requestCode = 36724;
	static OverlayPermissionChecker checker;
	static boolean dialogShowing = false;

	static {
		// Picked once, when the class loads: API 23+ and 19–22 have their own checkers. Below 19
		// the legacy checker always reports the permission as granted.
		if (Build.VERSION.SDK_INT >= 23)
			checker = new MarshmallowPermissionChecker();
		else if (Build.VERSION.SDK_INT >= 19) {
			checker = new KitKatPermissionChecker();
		} else {
			checker = new LegacyPermissionChecker();
		}
	}

	public static void requestOverlayPermission(Activity activity) {
		checker.requestPermission(activity);
	}

	public static boolean canDrawOverlays(Context context) {
		return checker.hasPermission(context);
	}

	/**
	 * Shows at most one prompt at a time. Both buttons, and a cancel by back or an outside touch,
	 * clear dialogShowing so the prompt can be shown again.
	 */
	public static void showPermissionDialog(Activity activity) {
		if (!dialogShowing) {
			new AlertDialog.Builder(activity).setMessage("需要悬浮窗权限，是否去授权？").setNegativeButton("否", new DenyClickListener())
					.setPositiveButton("是", new GrantClickListener(activity))
					.setOnCancelListener(new DenyClickListener()).show();
			dialogShowing = true;
		}
	}
}
