/*
 * Parses the role-info reply as JSON and posts 4011 when status equals ok, otherwise 4010.
 * MessageHandler resets the splash on 4011 and only logs 4010.
 */
package com.belnedor.sdk.plugin;

import com.android.volley.Response;

import org.json.JSONObject;

class RoleInfoResponseListener implements Response.Listener<String> {

    final PluginCenter center;

    RoleInfoResponseListener(PluginCenter center) {
        this.center = center;
    }

    @Override
    public void onResponse(String response) {
        onRoleInfoResult(response);
    }

    public void onRoleInfoResult(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            // A reply that is not JSON or has no status throws JSONException, which is caught
            // below and posts 4010, e.g. for an HTML error page.
            if (jobj.getString("status").equals("ok")) {
                center.handler.sendMessage(center.handler.obtainMessage(4011));
            } else {
                center.handler.sendMessage(center.handler.obtainMessage(4010));
            }
        } catch (Exception e) {
            center.handler.sendMessage(center.handler.obtainMessage(4010));
            PluginUtils.logErrorMessage("submitRoleInfo error  " + e.toString());
        }
    }
}
