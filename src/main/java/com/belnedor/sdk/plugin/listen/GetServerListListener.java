package com.belnedor.sdk.plugin.listen;

/**
 * Told the body of PluginCenter.getServerList's reply, or its failure.
 */
public interface GetServerListListener {

    void onSuccess(String result);

    void onFailure();
}
