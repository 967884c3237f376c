/*
 * Click handler that dismisses the AlertDialogHelper it was given, used for the permission
 * dialog's cancel button.
 */
package com.belnedor.sdk.plugin.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final AlertDialogHelper alertDialog;

    CancelClickListener(AlertDialogHelper alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        alertDialog.dismiss();
    }
}
