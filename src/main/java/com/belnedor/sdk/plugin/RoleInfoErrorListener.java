/*
 * On a failed role-info request, posts 4010, which MessageHandler only logs, and then logs the
 * Volley error here too.
 */
package com.belnedor.sdk.plugin;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RoleInfoErrorListener implements Response.ErrorListener {

    final PluginCenter center;

    RoleInfoErrorListener(PluginCenter center) {
        this.center = center;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        center.handler.sendMessage(center.handler.obtainMessage(4010));
        PluginUtils.logErrorMessage("submitRoleInfo error  " + error.getLocalizedMessage());
    }
}
