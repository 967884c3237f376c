/*
 * Builds the form parameters for the last-server lookup from the center's device info and current
 * uid. Volley reads them when it encodes the request body.
 */
package com.belnedor.sdk.plugin;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class LastServerRequest extends StringRequest {

    final PluginCenter center;

    LastServerRequest(PluginCenter center, int method, String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.center = center;
    }

    @Override
    protected Map getParams() {
        HashMap<String, String> params = new HashMap<String, String>();

        // appid and channelid use string concatenation, so a null id is sent as the text null; uid
        // goes through nullToEmpty and becomes empty instead.
        params.put("appid", "" + center.deviceInfo.getAppId());
        params.put("channelid", "" + center.deviceInfo.getChannelId());
        params.put("uid", PluginUtils.nullToEmpty(center.getUid()));

        return params;
    }
}
