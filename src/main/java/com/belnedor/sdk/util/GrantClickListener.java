/*
 * Positive-button handler for the overlay prompt: it clears the showing flag first, then has the
 * API-level checker request overlay permission from the held activity.
 */
package com.belnedor.sdk.util;

import android.app.Activity;
import android.content.DialogInterface;

final class GrantClickListener implements DialogInterface.OnClickListener {
	final Activity activity;

	GrantClickListener(Activity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		OverlayPermissionHelper.dialogShowing = false;
		OverlayPermissionHelper.requestOverlayPermission(activity);
	}
}
