package com.belnedor.sdk.webpay;

import com.alipay.sdk.app.PayTask;

/**
 * Pays the popup's Alipay order on its own thread, then posts Alipay's answer to it as 5001.
 */
class AuthRunnable implements Runnable {

    final WebPayPopup popup;
    private final String order;

    AuthRunnable(WebPayPopup popup, String order) {
        this.popup = popup;
        this.order = order;
    }

    @Override
    public void run() {
        String result = new PayTask(WebPayPopup.activity).pay(order, true);
        popup.sendResult(popup.MSG_ALIPAY_RESULT, result, null);
    }
}
