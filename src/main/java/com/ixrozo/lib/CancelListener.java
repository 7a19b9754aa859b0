/*
 * Handles cancelling a payment progress dialog by calling the activity's onBackPressed, so
 * cancelling behaves like pressing the back key.
 */
package com.ixrozo.lib;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener 
{
    final PaymentManager manager;
    
    CancelListener(PaymentManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        manager.activity.onBackPressed();
    }
}
