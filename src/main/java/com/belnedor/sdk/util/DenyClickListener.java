package com.belnedor.sdk.util;

import android.content.DialogInterface;

final class DenyClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Reset so showPermissionDialog can show the prompt again.
		OverlayPermissionHelper.dialogShowing = false;
	}

}
