/*
 * Sends an SMS charge with pay type 213 on a background thread, closes the progress dialog through
 * message 886, and posts SmsChargeResultRunnable to report the reply.
 */
package com.ixrozo.lib;

import org.json.JSONObject;

final class SmsChargeThread extends Thread 
{
    final PaymentManager manager;
    private final String phone;
    private final String smsCode;
    
    SmsChargeThread(PaymentManager manager, String phone, String smsCode) {
        this.manager = manager;
        this.phone = phone;
        this.smsCode = smsCode;
    }
    
    @Override
    public final void run() 
    {    
        // The phone goes into the card number slot and the SMS code into the card password slot of
        // requestCharge.
        JSONObject payResult = manager.requestCharge(213, phone, smsCode);
        
        manager.dismissHandler.sendEmptyMessage(886);
        
        manager.activity.runOnUiThread(new SmsChargeResultRunnable(this, payResult));
    }
}
