package com.belnedor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.belnedor.sdk.webpay.WebPayController;

/**
 * Holds the web pay page for the order in its extras (isuse, money, productname, serverId, charId,
 * cporderid, callbackInfo). The page comes back when this activity resumes, goes when it ends, and
 * closing the page ends the activity.
 */
public class PayActivity extends Activity implements PopupWindow.OnDismissListener {

    private WebPayController page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent order = getIntent();
        page = WebPayController.create(this);
        page.showPayWithListener("pay", order.getIntExtra("isuse", 0), order.getFloatExtra("money", 0),
                order.getStringExtra("productname"), order.getStringExtra("serverId"), order.getStringExtra("charId"),
                order.getStringExtra("cporderid"), order.getStringExtra("callbackInfo"), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        page.onShow();
    }

    @Override
    protected void onDestroy() {
        page.onHide();
        super.onDestroy();
    }

    @Override
    public void onDismiss() {
        finish();
    }
}
