/*
 * Starts the UnionPay plugin payment on the UI thread with the order number that
 * UnionPayOrderThread stored, passing the fixed string "00" as the last argument.
 */
package com.ixrozo.lib;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

final class UnionPayRunnable implements Runnable
{
    final PaymentManager manager;
    private final String[] tnHolder;
    
    UnionPayRunnable(PaymentManager manager, String[] tnHolder) {
        this.manager = manager;
        this.tnHolder = tnHolder;
    }
    
    @Override
    public final void run() { 
        UPPayAssistEx.startPayByJAR(manager.activity, 
                PayActivity.class, null, null, tnHolder[0], "00");
    }
}
