package com.belnedor.sdk.plugin.listen;

/**
 * Told the body of PluginCenter.getLastServer's reply, or its failure.
 */
public interface GetLastServerListener {

    void OnSuccess(String result);

    void onFailure();
}
