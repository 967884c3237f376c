/*
 * Turns ShengPay's pay result into one of two empty messages on the popup's handler, so the popup
 * reacts on that handler's looper.
 */
package com.belnedor.sdk.webpay;

import com.shengpay.smc.sdk.pay.PayCallback;

/**
 * ShengPay's answer to the popup: paid (4001) or failed (8002).
 */
class ShengPayCallback implements PayCallback {

    final WebPayPopup popup;

    ShengPayCallback(WebPayPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onPayResult(boolean paid, String message) {
        // The message text is dropped, and only the paid flag picks the message code.
        popup.handler.sendEmptyMessage(paid ? popup.MSG_PAY_SUCCESS : popup.MSG_ERROR);
    }
}
