package com.belnedor.sdk.plugin.listen;

/**
 * Told the result of PluginCenter.GameExit; "GAMEEXIT_SUCCESS" once the SDK has released.
 */
public interface GameExitListener {

    void exitSuccessed(String msg);
}
