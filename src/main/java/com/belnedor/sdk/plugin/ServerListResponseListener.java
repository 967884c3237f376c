/*
 * Forwards a successful server-list reply to the center's handler as message 5020, carrying the
 * raw response string. MessageHandler then passes it to getServerListListener().onSuccess on the
 * handler's thread.
 */
package com.belnedor.sdk.plugin;

import android.os.Message;

import com.android.volley.Response;

class ServerListResponseListener implements Response.Listener<String> {

    final PluginCenter center;

    ServerListResponseListener(PluginCenter center) {
        this.center = center;
    }

    @Override
    public void onResponse(String response) {
        onServerListResult(response);
    }

    public void onServerListResult(String result) {
        PluginUtils.logErrorMessage("getServerList = " + result);
        // Message.obtain takes a Message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.obj = result;
        msg.what = 5020;
        center.handler.sendMessage(msg);
    }
}
