/*
 * Forwards a successful last-server reply to the center's handler as message 6851, carrying the
 * raw response string. MessageHandler then passes it to getLastServerListener().OnSuccess on the
 * handler's thread.
 */
package com.belnedor.sdk.plugin;

import android.os.Message;

import com.android.volley.Response;

class LastServerResponseListener implements Response.Listener<String> {

    final PluginCenter center;

    LastServerResponseListener(PluginCenter center) {
        this.center = center;
    }

    @Override
    public void onResponse(String response) {
        onLastServerResult(response);
    }

    public void onLastServerResult(String result) {
        PluginUtils.logErrorMessage("getLastServer = " + result);
        // Message.obtain takes a Message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.obj = result;
        msg.what = 6851;
        center.handler.sendMessage(msg);
    }
}
