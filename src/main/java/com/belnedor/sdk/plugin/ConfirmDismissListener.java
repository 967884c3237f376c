package com.belnedor.sdk.plugin;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnClickListener {

    final PluginCenter center;

    ConfirmDismissListener(PluginCenter center) {
        this.center = center;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The debug report is sent before the dialog closes.
        center.sendDebugInfoRequest();
        dialog.dismiss();
    }
}
