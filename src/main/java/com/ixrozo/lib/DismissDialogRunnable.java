/*
 * Dismisses the manager's loading dialog on the UI thread once AlipayOrderThread has its order
 * reply, whatever the result.
 */
package com.ixrozo.lib;

final class DismissDialogRunnable implements Runnable 
{
    final AlipayOrderThread thread;
    
    DismissDialogRunnable(AlipayOrderThread thread) {
        this.thread = thread;
    }
    
    @Override
    public final void run() {        
        thread.manager.loadingDialog.dismiss();
    }
}
