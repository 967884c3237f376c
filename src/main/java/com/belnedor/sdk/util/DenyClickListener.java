/*
 * Handles the overlay prompt's negative button and its cancel alike; both callbacks only reset
 * OverlayPermissionHelper.dialogShowing so another prompt may open.
 */
package com.belnedor.sdk.util;

import android.content.DialogInterface;

final class DenyClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		OverlayPermissionHelper.dialogShowing = false;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		OverlayPermissionHelper.dialogShowing = false;
	}

}
