/*
 * Dispatches each message to WebPayController by its what code. The order messages pass the first
 * list item on as the order text, and Alipay's answer is turned into "1" or "-1". The login
 * messages pass two strings, while 2003, 4001 and 8002 carry no data.
 */
package com.belnedor.sdk.webpay;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Runs the page's results on the main thread. A message from postResult carries its two strings
 * in a list.
 */
class MessageHandler extends Handler {

    final WebPayController controller;

    MessageHandler(WebPayController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        // data is null when obj is not a List. The cases that read data rely on postResult having
        // sent a list; 2003, 4001 and 8002 never read it.
        List<?> data = msg.obj instanceof List ? (List<?>) msg.obj : null;
        switch (msg.what) {
            case 1002: // HeePay order
                controller.startHeePay((String) data.get(0));
                break;
            case 6002: // ShengPay order
                controller.performShengPay((String) data.get(0));
                break;
            case 5002: // Alipay order
                controller.requestInBackground((String) data.get(0));
                break;
            case 5001: // Alipay's answer
                // isPaid looks for resultStatus={9000}; any other answer, including null, is
                // reported as "-1" with the controller's cp order id.
                controller.notifyPayResult(PayOrderTask.isPaid((String) data.get(0)) ? "1" : "-1", controller.cpOrderId);
                break;
            case 2001:
                controller.saveSinaLogin((String) data.get(0), (String) data.get(1));
                break;
            case 2002:
                controller.saveQqLogin((String) data.get(0), (String) data.get(1));
                break;
            case 2003:
                controller.onLoginFailed();
                break;
            case 4001:
                // 4001 and 8002 report a fixed "1" or "-1" without reading any data.
                controller.notifyPayResult("1", controller.cpOrderId);
                break;
            case 8002:
                controller.notifyPayResult("-1", controller.cpOrderId);
                break;
            // Codes not listed are dropped without any effect.
            default:
                break;
        }
    }
}
