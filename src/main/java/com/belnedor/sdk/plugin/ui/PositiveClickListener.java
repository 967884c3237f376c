/*
 * Passes a click on the positive button to the builder's positiveListener, with the dialog and
 * BUTTON_POSITIVE. It does not dismiss the dialog itself.
 */
package com.belnedor.sdk.plugin.ui;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final ConfirmDialogBuilder builder;
    private final ProportionalDialog dialog;

    PositiveClickListener(ConfirmDialogBuilder confirmDialogBuilder,
            ProportionalDialog dialog) {
        this.builder = confirmDialogBuilder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This is read from the builder at click time, so the listener called is the one most
        // recently set on that builder.
        builder.positiveListener.onClick(dialog,
                DialogInterface.BUTTON_POSITIVE);
    }
}
