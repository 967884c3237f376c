/*
 * Passes a click on the negative button to the builder's negativeListener, with the dialog and
 * BUTTON_NEGATIVE. It does not dismiss the dialog itself.
 */
package com.belnedor.sdk.plugin.ui;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final ConfirmDialogBuilder builder;
    private final ProportionalDialog dialog;

    NegativeClickListener(ConfirmDialogBuilder confirmDialogBuilder,
            ProportionalDialog dialog) {
        this.builder = confirmDialogBuilder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This is read from the builder at click time, so the listener called is the one most
        // recently set on that builder.
        builder.negativeListener.onClick(dialog,
                DialogInterface.BUTTON_NEGATIVE);
    }
}
