package com.belnedor.sdk.webpay;

import com.alipay.sdk.app.PayTask;

/**
 * Pays an Alipay order on its own thread, then posts Alipay's answer to the page as 5001.
 */
class PayOrderTask implements Runnable {

    final WebPayController controller;
    private final String order;

    PayOrderTask(WebPayController controller, String order) {
        this.controller = controller;
        this.order = order;
    }

    @Override
    public void run() {
        String result = new PayTask(WebPayController.activity).pay(order, true);
        controller.postResult(controller.msgAlipayResult, result, null);
    }

    /** Alipay answers resultStatus 9000 for a paid order. */
    static boolean isPaid(String result) {
        return result != null && result.contains("resultStatus={9000}");
    }
}
