/*
 * Builds the orderinfo form parameters from the center's currentOrder. Each field goes through
 * nullToEmpty, so a missing value is sent as an empty string instead of the text null. Every line
 * reads currentOrder, so it must be set before Volley asks for the parameters.
 */
package com.belnedor.sdk.plugin;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class OrderInfoRequest extends StringRequest {

    final PluginCenter center;

    OrderInfoRequest(PluginCenter center, int method, String url, Response.Listener<String> listener,
                     Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.center = center;
    }

    @Override
    protected Map getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ac", "orderinfo");
        // getParams runs when Volley encodes the body, not at construction. The values sent are
        // therefore those held by currentOrder at send time.
        params.put("uid", PluginUtils.nullToEmpty(center.currentOrder.getUid()));
        params.put("cuid", PluginUtils.nullToEmpty(center.currentOrder.getCuid()));
        params.put("money", PluginUtils.nullToEmpty(center.currentOrder.getMoney()));
        params.put("productId", PluginUtils.nullToEmpty(center.currentOrder.getProductId()));
        params.put("productName", PluginUtils.nullToEmpty(center.currentOrder.getProductName()));
        params.put("appid", PluginUtils.nullToEmpty(center.currentOrder.getAppId()));
        params.put("channelid", PluginUtils.nullToEmpty(center.currentOrder.getChannelId()));
        params.put("extinfo", PluginUtils.nullToEmpty(center.currentOrder.getExtInfo()));
        params.put("charId", PluginUtils.nullToEmpty(center.currentOrder.getCharId()));
        params.put("serverId", PluginUtils.nullToEmpty(center.currentOrder.getServerId()));
        params.put("gold", PluginUtils.nullToEmpty(center.currentOrder.getGold()));
        params.put("cporderid", PluginUtils.nullToEmpty(center.currentOrder.getCpOrderId()));
        return params;
    }
}
