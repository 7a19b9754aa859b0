/*
 * Handles PaymentManager messages on the thread it was created on. Message 886 dismisses and
 * clears progressDialog, and other codes are ignored. Exceptions are printed rather than thrown,
 * so a failed dismiss does not crash that thread.
 */
package com.ixrozo.lib;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler 
{
    final PaymentManager manager;
    
    UiHandler(PaymentManager manager) {
        this.manager = manager;
    }
        
    @Override
    public final void handleMessage(Message msg) 
    {
        try {
            switch (msg.what) {
            case 886: 
                try {
                    if (manager.progressDialog != null) {
                        manager.progressDialog.dismiss();
                        // Clearing the field makes a second 886 harmless, because the null check
                        // then skips it.
                        manager.progressDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
                
            default:
                break;
            }
            
            super.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
