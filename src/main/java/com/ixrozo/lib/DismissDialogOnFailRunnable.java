/*
 * Dismisses the manager's loading dialog on the UI thread after AlipayOrderThread catches an
 * exception.
 */
package com.ixrozo.lib;

final class DismissDialogOnFailRunnable implements Runnable 
{
    final AlipayOrderThread thread;
    
    DismissDialogOnFailRunnable(AlipayOrderThread thread) {
        this.thread = thread;
    }
    
    @Override
    public final void run() {        
        thread.manager.loadingDialog.dismiss();
    }
}
