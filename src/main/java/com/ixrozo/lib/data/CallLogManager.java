/*
 * An eagerly created singleton over the system call log: getGroup reads every row for one number
 * and getNumbers lists the distinct numbers. Both delete methods remove rows. The deletes use the
 * ContentResolver that getGroup stored, so getGroup must run at least once before any delete.
 */
package com.ixrozo.lib.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.ixrozo.lib.model.CallRecord;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 手机通话记录（android.provider.CallLog）的读取与删除
 */
public final class CallLogManager
{
    private static final CallLogManager instance = new CallLogManager();

    private ContentResolver resolver;

    private CallLogManager() {}

    public static CallLogManager getInstance() {
        return instance;
    }

    /** 一组（同一号码）的记录，新的在前；delete使用同一个ContentResolver */
    public final List<CallRecord> getGroup(Context context, String groupId) {
        // Kept in the shared field for the deletes; the application context's resolver does not
        // depend on the calling screen.
        resolver = context.getApplicationContext().getContentResolver();
        List<CallRecord> records = new ArrayList<CallRecord>();
        // Exact match on NUMBER, newest first; this column order fixes the indexes 0-3 read below.
        Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, new String[] {
                CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION },
                CallLog.Calls.NUMBER + "=?", new String[] { groupId }, CallLog.Calls.DATE + " DESC");
        while (cursor.moveToNext()) {
            CallRecord record = new CallRecord();
            record.id = cursor.getLong(0);
            record.number = cursor.getString(1);
            record.date = cursor.getLong(2);
            record.duration = cursor.getLong(3);
            records.add(record);
        }
        // Closed once the rows are copied into CallRecords; a number with no calls gives an empty
        // list.
        cursor.close();
        return records;
    }

    /** 通话记录中的号码，新的在前，每个号码一次 */
    public final List<String> getNumbers(Context context) {
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[] { CallLog.Calls.NUMBER }, null, null, CallLog.Calls.DATE + " DESC");
        // LinkedHashSet keeps first-seen order and rows arrive newest first, so each number sits
        // at its latest call: rows A, B, A give [A, B].
        Set<String> numbers = new LinkedHashSet<String>();
        while (cursor.moveToNext()) {
            numbers.add(cursor.getString(0));
        }
        cursor.close();
        return new ArrayList<String>(numbers);
    }

    /** 删除一条记录 */
    public final void delete(long id) {
        // The row id is passed as a string argument; an id with no row deletes nothing.
        resolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?",
                new String[] { String.valueOf(id) });
    }

    /** 删除一组（该号码的全部记录） */
    public final void delete(String groupId) {
        resolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER + "=?",
                new String[] { groupId });
    }
}
