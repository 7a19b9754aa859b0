/*
 * Shows each result or error message from AlipayPayer as a short toast on the manager's activity,
 * then passes it on to the PayListener base methods.
 */
package com.ixrozo.lib;

import android.widget.Toast;

import com.ixrozo.extralib.pay.PayListener;

final class ToastErrorListener extends PayListener
{
    final PaymentManager manager;
    
    ToastErrorListener(PaymentManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onResult(String msg) {    
        Toast.makeText(manager.activity, msg, Toast.LENGTH_SHORT).show();
        super.onResult(msg);
    }
    
    @Override
    public final void onError(String errorMessage) { 
        Toast.makeText(manager.activity, errorMessage, 
                Toast.LENGTH_SHORT).show();
        super.onError(errorMessage);
    }        
}
