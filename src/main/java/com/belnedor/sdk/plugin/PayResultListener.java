/*
 * Turns the payment channel's result into a handler message. Code 0 posts 3000, which
 * MessageHandler reports as paySuccessed("1", ...); any other code posts 3001 with the channel's
 * message as msg.obj.
 */
package com.belnedor.sdk.plugin;

import com.xsdk.common.OnPayListener;
import com.xsdk.common.PayCallData;

class PayResultListener implements OnPayListener {

    final PluginCenter center;

    PayResultListener(PluginCenter center) {
        this.center = center;
    }

    @Override
    public void onPayResult(PayCallData data) {
        int channelCode = data.getCode();
        String channelMsg = data.getMsg();
        PluginUtils.logErrorMessage("pay_channel" + "  code  " + channelCode + "  msg  " + channelMsg);
        if (0 == channelCode) {
            center.handler.sendEmptyMessage(3000);
        } else {
            center.handler.sendMessage(center.handler.obtainMessage(3001, channelMsg));
        }
    }
}
