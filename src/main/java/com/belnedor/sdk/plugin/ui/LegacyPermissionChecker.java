/*
 * Checker that PermissionHelper uses below SDK 19: it always reports the overlay permission as
 * held, and its request does nothing.
 */
package com.belnedor.sdk.plugin.ui;

import android.app.Activity;
import android.content.Context;

class LegacyPermissionChecker implements OverlayPermissionChecker {

    @Override
    public void requestPermission(Activity context) {
        // do nothing
    }

    @Override
    public boolean hasPermission(Context context) {
        return true;
    }
}
