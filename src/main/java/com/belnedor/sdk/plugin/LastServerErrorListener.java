/*
 * On a failed last-server request, posts empty message 6852, which MessageHandler turns into
 * getLastServerListener().onFailure() on the handler's thread. It then logs the error.
 */
package com.belnedor.sdk.plugin;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LastServerErrorListener implements Response.ErrorListener {

    final PluginCenter center;

    LastServerErrorListener(PluginCenter center) {
        this.center = center;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        center.handler.sendEmptyMessage(6852);
        PluginUtils.logErrorMessage("getLastServer  error  " + error.getLocalizedMessage());
    }
}
