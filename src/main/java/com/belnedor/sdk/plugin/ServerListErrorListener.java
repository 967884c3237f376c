/*
 * On a failed server-list request, posts empty message 5021, which MessageHandler turns into
 * getServerListListener().onFailure() on the handler's thread. It then logs the error.
 */
package com.belnedor.sdk.plugin;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ServerListErrorListener implements Response.ErrorListener {

    final PluginCenter center;

    ServerListErrorListener(PluginCenter center) {
        this.center = center;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        center.handler.sendEmptyMessage(5021);
        PluginUtils.logErrorMessage("getServerList  error  " + error.getLocalizedMessage());
    }
}
