/*
 * Grant-button handler that asks for overlay permission through PermissionHelper, which uses the
 * checker picked for the running Android version.
 */
package com.belnedor.sdk.plugin.ui;

import android.app.Activity;
import android.view.View;

class GrantClickListener implements View.OnClickListener {
    private final Activity activity;

    GrantClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PermissionHelper.requestPermission(activity);
    }
}
