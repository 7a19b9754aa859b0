/*
 * Sends a voucher charge on a background thread and closes the progress dialog through message
 * 886. It then posts VoucherResultRunnable with the same type, so messages carry arg1 5.
 */
package com.ixrozo.lib;

import org.json.JSONObject;

final class VoucherThread extends Thread 
{
    final PaymentManager manager;
    private final int voucherType;
    private final String voucherCode;
    
    VoucherThread(PaymentManager manager, String voucherCode) {
        this.manager = manager;
        this.voucherType = 5;
        this.voucherCode = voucherCode;
    }
    
    @Override
    public final void run() {    
        // The card number is fixed to "0", and the voucher code goes into the card password slot
        // of requestCharge.
        JSONObject payResult = manager.requestCharge(voucherType, "0", voucherCode);
        
        manager.dismissHandler.sendEmptyMessage(886);
        
        manager.activity.runOnUiThread(new VoucherResultRunnable(this, payResult, voucherType));
    }
}
