package com.belnedor.sdk.plugin.ui;

import android.app.Activity;
import android.content.Context;

/**
 * PermissionHelper picks one implementation for each OS level.
 */
interface OverlayPermissionChecker {

    /**
     * 申请权限
     * @param activity
     */
    void requestPermission(Activity activity);

    /**
     * @param context
     * @return true if system allows to draw overlays.
     */
    boolean hasPermission(Context context);

}
