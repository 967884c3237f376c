/*
 * On a failed save-order request, posts 4001, which MessageHandler reports to the pay listener as
 * a failure with "-1", then logs the error.
 */
package com.belnedor.sdk.plugin;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SaveOrderErrorListener implements Response.ErrorListener {

    final PluginCenter center;

    SaveOrderErrorListener(PluginCenter center) {
        this.center = center;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        center.handler.sendEmptyMessage(4001);
        PluginUtils.logErrorMessage("saveOrderInfo  error  " + error.getLocalizedMessage());
    }
}
