/*
 * Checks the save-order reply before payment starts: status must be ok, and money must equal the
 * current order's money as text.
 */
package com.belnedor.sdk.plugin;

import com.android.volley.Response;

import org.json.JSONObject;

class SaveOrderResponseListener implements Response.Listener<String> {

    final PluginCenter center;

    SaveOrderResponseListener(PluginCenter center) {
        this.center = center;
    }

    @Override
    public void onResponse(String response) {
        onSaveOrderResult(response);
    }

    public void onSaveOrderResult(String result) {
        PluginUtils.logErrorMessage(" SaveOrderInfo  result  " + result);
        try {
            JSONObject jobj = new JSONObject(result);
            String status = jobj.getString("status");
            String money = jobj.getString("money");
            // Example: if currentOrder.getMoney() yields 6 and the reply has money "6.00", the
            // string comparison fails and 4001 is posted, so the amounts must match character for
            // character.
            if (null == status || status.length() <= 0 || !status.equals("ok") || null == money || money.length() <= 0
                    || !money.equals(center.currentOrder.getMoney() + "")) {
                center.handler.sendEmptyMessage(4001);
            } else {
                // orderid is read only on success and stored on currentOrder before 4000 is
                // posted, so startPay sees it; a missing orderid throws and ends in the catch as
                // 4001.
                String orderId = jobj.getString("orderid");
                center.currentOrder.setOrderId(orderId);
                center.handler.sendEmptyMessage(4000);
            }
        } catch (Exception e) {
            center.handler.sendEmptyMessage(4001);
            PluginUtils.logErrorMessage("saveOrderInfo  error  " + e.toString());
        }
    }
}
