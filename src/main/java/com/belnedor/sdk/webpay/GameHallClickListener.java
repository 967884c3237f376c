package com.belnedor.sdk.webpay;

import android.view.View;

/**
 * The 返回游戏 button: closes the page as back does when there is no history.
 */
class GameHallClickListener implements View.OnClickListener {

    final WebPayController controller;

    GameHallClickListener(WebPayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.dismissDialog("payback");
    }
}
