package com.belnedor.sdk.webpay;

import android.view.View;

/**
 * Consumes long presses on the page, so no text selection or context menu opens.
 */
class PageLongClickListener implements View.OnLongClickListener {

    final WebPayController controller;

    PageLongClickListener(WebPayController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
