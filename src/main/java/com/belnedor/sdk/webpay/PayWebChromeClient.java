/*
 * Forwards each progress value the WebView reports, from 0 to 100, to the page form it was built
 * for. Exactly one of controller and popup is non-null, depending on which constructor was used.
 */
package com.belnedor.sdk.webpay;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Moves either page form's progress bar with the page's loading.
 */
class PayWebChromeClient extends WebChromeClient {

    final WebPayController controller;
    final WebPayPopup popup;

    PayWebChromeClient(WebPayController controller) {
        this.controller = controller;
        this.popup = null;
    }

    PayWebChromeClient(WebPayPopup popup) {
        this.controller = null;
        this.popup = popup;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A null controller means the popup constructor was used, so popup is set.
        if (controller != null) {
            controller.setProgress(newProgress);
        } else {
            popup.setProgress(newProgress);
        }
    }
}
