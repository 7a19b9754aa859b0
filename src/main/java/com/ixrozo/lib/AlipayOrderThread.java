/*
 * Creates an order with pay type 31 through PaymentManager.requestCharge on a background thread.
 * It then sends 886 to dismissHandler and posts a dismissal of the loading dialog. A reply with
 * result 0 becomes a PayOrder and goes to AlipayPayRunnable on the UI thread. Any other reply
 * sends what 1, arg1 31 to resultHandler.
 */
package com.ixrozo.lib;

import android.os.Message;

import com.ixrozo.extralib.model.PayOrder;

import org.json.JSONObject;

final class AlipayOrderThread extends Thread 
{
    final PaymentManager manager;
    
    AlipayOrderThread(PaymentManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void run() { 
        try {
            JSONObject payResult = manager.requestCharge(31, "0", "0");
            
            manager.dismissHandler.sendEmptyMessage(886);
            manager.activity.runOnUiThread(new DismissDialogRunnable(this));
            
            // A null reply and a nonzero result both count as a failed order; a missing result
            // makes getInt throw, which lands in the catch below.
            if (payResult != null && payResult.getInt("result") == 0) {
                PayOrder order = new PayOrder(payResult);
                manager.activity.runOnUiThread(new AlipayPayRunnable(this, order, payResult));
            } else { 
                if (manager.resultHandler != null) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = 31;
                    msg.obj = "创建订单失败";
                    manager.resultHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            // On an exception, only the loading dialog is dismissed and resultHandler gets no
            // message.
            manager.activity.runOnUiThread(new DismissDialogOnFailRunnable(this));
        }
    }
}
