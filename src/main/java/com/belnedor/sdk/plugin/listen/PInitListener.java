package com.belnedor.sdk.plugin.listen;

/**
 * Told the result of PluginCenter.init: "1" on success, "-1" on failure.
 */
public interface PInitListener {

    void initSuccessed(String msg);
}
