/*
 * Timer callback that dismisses the center's splash dialog only when it exists and still has a
 * window. It runs on the Timer's thread.
 */
package com.belnedor.sdk.plugin;

import java.util.TimerTask;

class SplashDismissTask extends TimerTask {

    final PluginCenter center;

    SplashDismissTask(PluginCenter center) {
        this.center = center;
    }

    @Override
    public void run() {
        if (null != center.splashDialog && center.splashDialog.getWindow() != null) {
            center.splashDialog.dismiss();
        }
    }
}
