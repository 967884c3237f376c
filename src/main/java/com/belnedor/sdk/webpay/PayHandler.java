/*
 * Does for WebPayPopup what the controller's handler does, with the same what codes. Order
 * messages hand the order text to the popup, and Alipay's answer becomes "1" or "-1". Login
 * messages pass two strings, while 2003, 4001 and 8002 carry no data.
 */
package com.belnedor.sdk.webpay;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Runs the popup's results on the main thread. A message from sendResult carries its two strings
 * in a list.
 */
class PayHandler extends Handler {

    final WebPayPopup popup;

    PayHandler(WebPayPopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message msg) {
        // data is null when obj is not a List. The cases that read data rely on sendResult having
        // sent a list; 2003, 4001 and 8002 read none.
        List<?> data = msg.obj instanceof List ? (List<?>) msg.obj : null;
        switch (msg.what) {
            case 1002: // HeePay order
                popup.startHeePay((String) data.get(0));
                break;
            case 6002: // ShengPay order
                popup.startShengPay((String) data.get(0));
                break;
            case 5002: // Alipay order
                popup.runInThread((String) data.get(0));
                break;
            case 5001: // Alipay's answer
                // isPaid looks for resultStatus={9000}; any other answer, including null, reports
                // "-1" with the popup's cp order id.
                popup.onPaySuccess(PayOrderTask.isPaid((String) data.get(0)) ? "1" : "-1", popup.cpOrderId);
                break;
            case 2001:
                popup.onSinaLogin((String) data.get(0), (String) data.get(1));
                break;
            case 2002:
                popup.onQqLogin((String) data.get(0), (String) data.get(1));
                break;
            case 2003:
                popup.onLoginFailed();
                break;
            case 4001:
                popup.onPaySuccess("1", popup.cpOrderId);
                break;
            case 8002:
                popup.onPaySuccess("-1", popup.cpOrderId);
                break;
            default:
                // Codes not listed are dropped without any effect.
                break;
        }
    }
}
