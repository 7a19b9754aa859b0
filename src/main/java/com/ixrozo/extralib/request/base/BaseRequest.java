/*
 * Collects request parameters and drops null values; getParams returns the live ContentValues, so
 * later addParam calls still change it.
 */
package com.ixrozo.extralib.request.base;

import android.content.ContentValues;

/**
 * 请求参数的容器，getParams()交给ApiClient.requestWithParams
 */
public class BaseRequest
{
    private final ContentValues params = new ContentValues();

    /** 值为null的参数不发送 */
    protected final void addParam(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public final ContentValues getParams() {
        return params;
    }
}
