/*
 * Dialog button handler that only closes the dialog; the stored center reference is not read here.
 */
package com.belnedor.sdk.plugin;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final PluginCenter center;

    DismissClickListener(PluginCenter center) {
        this.center = center;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
