/*
 * Logs the server's reply to a debug-info submission and then calls center.release(). Release
 * therefore follows only a successful response, never a Volley error.
 */
package com.belnedor.sdk.plugin;

import com.android.volley.Response;

class DebugInfoResponseListener implements Response.Listener<String> {

    final PluginCenter center;

    DebugInfoResponseListener(PluginCenter center) {
        this.center = center;
    }

    @Override
    public void onResponse(String response) {
        onDebugInfoResult(response);
    }

    public void onDebugInfoResult(String result) {
        PluginUtils.logErrorMessage(" submitDebugInfo  result  " + result);
        center.release();
    }
}
