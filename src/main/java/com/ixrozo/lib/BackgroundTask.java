/*
 * Runs a TaskCallback's doInBackground on a new thread and posts the result to the UI thread
 * through ResultRunnable. execute does nothing when the activity or the callback is null. That is
 * the case for a fragment that was not attached when the task was constructed, because its
 * getActivity returns null.
 */
package com.ixrozo.lib;

import android.app.Activity;
import android.support.v4.app.Fragment;

public final class BackgroundTask implements Runnable
{
    private Activity activity;
    private Fragment fragment;
    TaskCallback callback;
    
    public BackgroundTask(Activity activity, TaskCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
    
    public BackgroundTask(Fragment fragment, TaskCallback callback) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.callback = callback;
    }
    
    public final void execute() {   
        if (activity != null && callback != null) {            
            new Thread(this).start();
        }
    }

    @Override
    public final void run() {
        Object result = callback.doInBackground();      

        // Checked after the background work, because the screen may have closed while it ran; in
        // that case the result is dropped.
        if (activity == null || activity.isFinishing() || 
                (fragment != null && fragment.isRemoving())) return;
 
        activity.runOnUiThread(new ResultRunnable(this, result));
    }
}
