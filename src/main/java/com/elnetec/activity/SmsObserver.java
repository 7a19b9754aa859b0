/*
 * Forwards every content change as message 0 to handler, which must be set before the first change
 * arrives.
 */
package com.elnetec.activity;

import android.database.ContentObserver;
import android.os.Handler;

final class SmsObserver extends ContentObserver {

    Handler handler;

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        handler.sendEmptyMessage(0);
    }

    protected SmsObserver() {
        super(null);
    }
}
