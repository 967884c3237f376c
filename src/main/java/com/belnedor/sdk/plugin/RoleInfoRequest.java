/*
 * Builds the roleinfo form parameters from the AccountInfo captured at construction, so it sends
 * that object's values rather than anything read from the center. Unlike the other requests,
 * string fields are put as returned, without nullToEmpty.
 */
package com.belnedor.sdk.plugin;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.belnedor.sdk.plugin.data.AccountInfo;

import java.util.HashMap;
import java.util.Map;

class RoleInfoRequest extends StringRequest {

    final PluginCenter center;

    /**
     * Supplies every parameter; the center reference is kept but not read in getParams.
     */
    private final AccountInfo requestData;

    RoleInfoRequest(PluginCenter center, int method, String url, Response.Listener<String> listener,
                    Response.ErrorListener errorListener, AccountInfo requestData) {
        super(method, url, listener, errorListener);
        this.center = center;
        this.requestData = requestData;
    }

    @Override
    protected Map getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ac", "roleinfo");
        params.put("appid", requestData.getServerId());
        params.put("serverId", requestData.getServerId());
        params.put("servername", requestData.getServerName());
        params.put("roleid", requestData.getRoleId());
        params.put("cuid", requestData.getCuid());
        params.put("rolename", requestData.getRoleName());
        params.put("rolelevel", requestData.getRoleLevel());
        params.put("rolectime", requestData.getRoleCTime());
        params.put("uid", requestData.getUid());
        // Coop id and app id go through string concatenation, so a null is sent as the text null.
        params.put("appid", "" + requestData.getCoopId());
        params.put("channelid", "" + requestData.getAppId());
        return params;
    }
}
