/*
 * Runs on the UI thread after an order was created. It takes the amount from orderInfo and starts
 * AlipayPayer with the order, a product, the notify URL from the reply, and the manager's toast
 * listener. Any exception is reported to resultHandler as a payment failure.
 */
package com.ixrozo.lib;

import com.ixrozo.extralib.model.PayOrder;
import com.ixrozo.extralib.model.Product;
import com.ixrozo.extralib.pay.AlipayPayer;

import org.json.JSONObject;

final class AlipayPayRunnable implements Runnable {
    final AlipayOrderThread thread;
    private final JSONObject payResult;
    private final PayOrder order;
    
    AlipayPayRunnable(AlipayOrderThread thread, PayOrder order, 
            JSONObject payResult) {
        this.thread = thread;
        this.order = order;
        this.payResult = payResult;
    }
    
    @Override
    public final void run() {
        try {
            // The total is price times buyNum, so price 5 and buyNum 3 give 15; both must be
            // integers in orderInfo, otherwise getInt throws and the catch reports the failure.
            int total = thread.manager.orderInfo.getInt("price") * thread.manager.orderInfo.getInt("buyNum");
            String title =  thread.manager.orderInfo.getString("title");
            Product product = new Product(title, total);
                    
            new AlipayPayer(thread.manager.activity, order, product, 
                    payResult.optString("alipayNotifyUrl"),
                    thread.manager.messageListener).pay();
        } catch (Exception e) {
            if (thread.manager.resultHandler != null) {
                // Sets what 1 and arg1 31, the same shape that AlipayOrderThread sends when order
                // creation fails.
                thread.manager.resultHandler.obtainMessage(1, 31, 0, "支付失败").sendToTarget();
            }
        }
    }
}
