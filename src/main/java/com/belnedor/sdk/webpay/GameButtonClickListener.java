package com.belnedor.sdk.webpay;

import android.view.View;

/**
 * The popup's 返回游戏 button: closes the page as back does when there is no history.
 */
class GameButtonClickListener implements View.OnClickListener {

    final WebPayPopup popup;

    GameButtonClickListener(WebPayPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismissPopup("payback");
    }
}
