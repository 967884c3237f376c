package com.belnedor.sdk.plugin.listen;

/**
 * Told the pay result: paySuccessed with "1" (paid), "-1" (failed) or "2" (unknown) and a message.
 */
public interface PPayListener {

    void payGoBack();

    void paySuccessed(String code, String msg);
}
