/*
 * A plain call-log row whose group id is its number, the key getGroup filters by.
 */
package com.ixrozo.lib.model;

/**
 * 通话记录（手机通话记录中的一条）；同一号码的记录为一组
 */
public final class CallRecord
{
    public long id;
    public String number;
    public long date;
    /** 通话时长（秒） */
    public long duration;

    public final String getGroupId() {
        return number;
    }
}
