package com.belnedor.sdk.plugin;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.belnedor.sdk.plugin.data.AccountInfo;

import java.util.HashMap;
import java.util.Map;

class RoleInfoRequest extends StringRequest {

    final PluginCenter center;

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
        params.put("appid", requestData.getNickname());
        params.put("serverId", requestData.getNickname());
        params.put("servername", requestData.getAvatarUrl());
        params.put("roleid", requestData.getPhone());
        params.put("cuid", requestData.getPassword());
        params.put("rolename", requestData.getAddress());
        params.put("rolelevel", requestData.getEmail());
        params.put("rolectime", requestData.getRealName());
        params.put("uid", requestData.getAccountName());
        params.put("appid", "" + requestData.getStatus());
        params.put("channelid", "" + requestData.getType());
        return params;
    }
}
