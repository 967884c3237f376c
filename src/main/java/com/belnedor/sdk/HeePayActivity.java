package com.belnedor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belnedor.sdk.plugin.PluginCenter;
import com.heepay.sdk.HeePay;

/**
 * Pays the HeePay order that a web pay page started (token_id, agent_id, billno, paytype and
 * cporderid in its extras), tells the game's pay listener ("1" paid, "-1" not, with the cp order
 * id) and finishes.
 */
public class HeePayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean paid = HeePay.pay(this, intent.getStringExtra("token_id"), intent.getStringExtra("agent_id"),
                intent.getStringExtra("billno"), intent.getStringExtra("paytype"));
        PluginCenter.getPayListener().paySuccessed(paid ? "1" : "-1", intent.getStringExtra("cporderid"));
        finish();
    }
}
