/*
 * Forwards ShengPay's pay result to the page controller by posting one of two empty messages to
 * the controller's handler, which handles it on its own looper.
 */
package com.belnedor.sdk.webpay;

import com.shengpay.smc.sdk.pay.PayCallback;

/**
 * ShengPay's answer to the page: paid (4001) or failed (8002).
 */
class SmcPayCallback implements PayCallback {

    final WebPayController controller;

    SmcPayCallback(WebPayController controller) {
        this.controller = controller;
    }

    @Override
    public void onPayResult(boolean paid, String message) {
        // The message text is ignored, and only the paid flag chooses between the success and the
        // error code.
        controller.handler.sendEmptyMessage(paid ? controller.msgPaySuccess : controller.msgError);
    }
}
