package com.ixrozo.lib;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class CancelListener implements DialogInterface.OnCancelListener 
{
    final PaymentManager manager;
    
    CancelListener(PaymentManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        manager.activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
