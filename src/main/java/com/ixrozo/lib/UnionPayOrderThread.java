/*
 * Creates a UnionPay order with pay type 219 in the background and closes the progress dialog
 * through message 886. On result 0 it stores the reply's "tn" in the shared holder and runs the
 * UnionPay launcher on the UI thread. Other results send what 1, arg1 219 with "创建订单失败".
 * Exceptions are only printed.
 */
package com.ixrozo.lib;

import android.os.Message;

import org.json.JSONObject;

final class UnionPayOrderThread extends Thread 
{
    final PaymentManager manager;
    private final Runnable callback;
    private final String[] tnHolder;
    
    UnionPayOrderThread(PaymentManager manager, String[] tnHolder, Runnable callback) {
        this.manager = manager;
        this.tnHolder = tnHolder;
        this.callback = callback;
    }
    
    @Override
    public final void run() {    
        try {
            JSONObject payResult = manager.requestCharge(219, "0", "0");
            
            manager.dismissHandler.sendEmptyMessage(886);
            if (payResult != null && payResult.getInt("result") == 0) {
                // Set before the callback is posted, so UnionPayRunnable sees the value when it
                // runs; a missing "tn" throws and reaches the catch.
                tnHolder[0] = payResult.getString("tn");
                
                manager.activity.runOnUiThread(callback);
            } else {
                if (manager.resultHandler != null) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = 219;
                    msg.obj = "创建订单失败";
                    manager.resultHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
