package com.belnedor.sdk.webpay;

import android.view.View;

/**
 * The back arrow of either page form: back in the page's history, else close the page.
 */
class BackClickListener implements View.OnClickListener {

    final WebPayController controller;
    final WebPayPopup popup;

    BackClickListener(WebPayController controller) {
        this.controller = controller;
        this.popup = null;
    }

    BackClickListener(WebPayPopup popup) {
        this.controller = null;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (controller != null) {
            controller.goBack();
        } else {
            popup.goBack();
        }
    }
}
