package com.belnedor.sdk.webpay;

import android.view.View;

/**
 * Consumes long presses on the popup's page, so no text selection or context menu opens.
 */
class WebLongClickListener implements View.OnLongClickListener {

    final WebPayPopup popup;

    WebLongClickListener(WebPayPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
