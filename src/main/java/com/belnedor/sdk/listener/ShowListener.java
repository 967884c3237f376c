package com.belnedor.sdk.listener;

/**
 * Told when the page's host comes back (onShow) and when the page is to go (onHide).
 */
public interface ShowListener {

    void onShow();

    void onHide();
}
