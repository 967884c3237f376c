/*
 * Turns the login SDK's callbacks into handler messages. Failure posts -2 with the error text;
 * success stores the user id and token on the center and posts 1.
 */
package com.belnedor.sdk.plugin;

import com.xsdk.common.LoginCallData;
import com.xsdk.common.LoginErrorMsg;
import com.xsdk.common.OnLoginListener;

class LoginResultListener implements OnLoginListener {

    final PluginCenter center;

    LoginResultListener(PluginCenter center) {
        this.center = center;
    }

    @Override
    public void onLoginFailer(LoginErrorMsg err) {
        center.handler.sendMessage(center.handler.obtainMessage(-2,
                err.getErrMsg()));

    }

    @Override
    public void onLoginSuccess(LoginCallData data) {
        String uid = data.getUserId();
        String token = data.getToken();
        PluginUtils.logErrorMessage(" onLoginSuccess  uid  " + uid);
        // The same user id is stored as uid suffix, cuid and username before message 1 is sent, so
        // the game's callback runs after these are set.
        center.setUidSuffix(uid);
        center.setCuid(uid);
        center.setUsername(uid);
        center.setToken(token);
        center.handler.sendEmptyMessage(1);
    }
}
