/*
 * Sends a card charge with pay type 211, the card number and the password on a background thread,
 * then hands the reply to CardChargeResultRunnable on the UI thread.
 */
package com.ixrozo.lib;

import org.json.JSONObject;

final class CardChargeThread extends Thread 
{
    final PaymentManager manager;
    private final String pwd;
    private final String card;
    
    CardChargeThread(PaymentManager manager, String card, String pwd) {
        this.manager = manager;
        this.card = card;
        this.pwd = pwd;
    }
    
    @Override
    public final void run() 
    {    
        JSONObject payResult = manager.requestCharge(211, card, pwd);
        
        // Sent before the result is posted, so the progress dialog closes whether the charge
        // succeeded or failed.
        manager.dismissHandler.sendEmptyMessage(886);
        
        manager.activity.runOnUiThread(new CardChargeResultRunnable(this, payResult));
    }
}
