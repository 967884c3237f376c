package com.belnedor.sdk.plugin;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DebugInfoErrorListener implements Response.ErrorListener {

    final PluginCenter center;

    DebugInfoErrorListener(PluginCenter center) {
        this.center = center;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed report only logs; center.release() is not called on this path.
        PluginUtils.logErrorMessage("submitDebugInfo  error  " + error.getLocalizedMessage());

    }
}
