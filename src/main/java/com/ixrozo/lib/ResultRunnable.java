/*
 * Holds one result and, when run, passes it to task.callback.onPostExecute on whichever thread
 * runs it.
 */
package com.ixrozo.lib;

final class ResultRunnable implements Runnable
{
    final BackgroundTask task;
    private final Object result;

    ResultRunnable(BackgroundTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        task.callback.onPostExecute(result);
    }
}
