package com.belnedor.sdk.plugin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Used from API 23: the overlay permission is a setting the user grants on the system's
 * overlay-settings page for this package, which answers through onActivityResult.
 */
class MarshmallowPermissionChecker implements OverlayPermissionChecker {

    @Override
    public void requestPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, PermissionHelper.requestCode);
    }

    @Override
    public boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
