/*
 * For message 0 from the SMS observer, queries the inbox for the newest unread message. It counts
 * the message in smsCount and passes its body to the activity.
 */
package com.elnetec.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class SmsInboxHandler extends Handler {

    final BaseRLActivity activity;

    SmsInboxHandler(BaseRLActivity baseRLActivity) {
        activity = baseRLActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what != 0)
            return;
        // Newest unread message in the inbox
        Cursor cursor = activity.managedQuery(Uri.parse("content://sms/inbox"), null, "read=?", new String[] {
            "0"
        }, "date desc limit 1");
        // The sort string appends "limit 1", so at most one row returns. A null cursor or empty
        // result does nothing; a read error is logged, not thrown.
        try {
            if (cursor != null && cursor.moveToFirst()) {
                activity.smsCount++;
                activity.onSmsBody(cursor.getString(cursor.getColumnIndex("body")));
            }
        } catch (Exception exception) {
            Log.e("BaseRLActivity", "SmsChangeLis_parseSMSException=" + exception.getMessage());
        }
    }
}
