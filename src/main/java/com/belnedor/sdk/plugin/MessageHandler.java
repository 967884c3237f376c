/*
 * Dispatches the integer codes posted by the Volley and SDK listeners to the game-facing listeners
 * held by the center. A no-argument Handler binds to the Looper of the thread that creates it, so
 * these callbacks run there, not on the network or SDK thread. Outcomes are passed as strings: "1"
 * for success, "-1" for failure, and "2" for a submitted order whose result is unknown.
 */
package com.belnedor.sdk.plugin;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {

    final PluginCenter center;

    MessageHandler(PluginCenter center) {
        this.center = center;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Login failure is also reported through loginSuccessed, with "-1", so the game tells
            // outcomes apart by the argument, not by the method called.
            case -2:
                PluginUtils.logErrorMessage("  LOGIN_FAILURE  ");
                center.loginListener.loginSuccessed("-1");
                break;
            case -1:
                PluginUtils.logErrorMessage("  LOGOUT_FAILURE  ");
                center.loginListener.logoutSuccessed("-1");
                break;
            case 1:
                PluginUtils.logErrorMessage("  LOGIN_SUCCESS  ");
                center.loginListener.loginSuccessed("1");
                break;
            case 11:
                PluginUtils.logErrorMessage("  LOGOUT_SUCCESS  ");
                center.loginListener.logoutSuccessed("1");
                break;
            // Both init outcomes, here and at 4020, close the splash first and then report "1" or
            // "-1" through initSuccessed.
            case 55:
                PluginUtils.logErrorMessage("  INIT_SUCCESS  ");
                center.closeSplash();
                center.initListener.initSuccessed("1");
                break;
            case 3000:
                center.payListener.paySuccessed("1", "支付成功");
                break;
            case 3001:
                // msg.obj holds the channel's failure text from PayResultListener; nullToEmpty
                // turns a missing object into an empty string.
                center.payListener.paySuccessed("-1", PluginUtils.nullToEmpty(msg.obj));
                break;
            case 3002:
                center.payListener.payGoBack();
                break;
            case 3003:
                center.payListener.paySuccessed("2", "订单已经提交，支付结果未知");
                break;
            case 3100:
                PluginUtils.logErrorMessage("  LOGCANCEL_SUCCESS  ");
                center.loginListener.loginCancel("1");
                break;
            case 3101:
                PluginUtils.logErrorMessage("  LOGCANCEL_FAILURE  ");
                center.loginListener.loginCancel("-1");
                break;
            case 4000:
                PluginUtils.logErrorMessage("  SAVE_ORDER_SUCCESS  ");
                // SaveOrderResponseListener posts this code only after the server answered status
                // ok with a matching money value. By then currentOrder already holds the server's
                // order id when startPay runs.
                center.startPay();
                break;
            case 4001:
                PluginUtils.logErrorMessage("  SAVE_ORDER_FAILURE  ");
                center.payListener.paySuccessed("-1", "生成订单失败");
                break;
            case 4010:
                PluginUtils.logErrorMessage("  SAVE_ROLE_FAILURE  ");
                break;
            case 4011:
                PluginUtils.logErrorMessage("  SAVE_ROLE_SUCCESS  ");
                // A role save success resets the splash; the failure case above only logs.
                center.resetSplash();
                break;
            case 4020:
                PluginUtils.logErrorMessage("  INIT_FAILURE  ");
                center.closeSplash();
                center.initListener.initSuccessed("-1");
                break;
            case 5020:
                // The server-list and last-server cases assume the center's getter returns a
                // listener, so one should be set before such a request completes.
                center.getServerListListener().onSuccess(PluginUtils.nullToEmpty(msg.obj));
                break;
            case 5021:
                center.getServerListListener().onFailure();
                break;
            case 6851:
                center.getLastServerListener().OnSuccess(PluginUtils.nullToEmpty(msg.obj));
                break;
            case 6852:
                center.getLastServerListener().onFailure();
                break;
            // Codes not listed are ignored.
            default:
                break;
        }
    }
}
