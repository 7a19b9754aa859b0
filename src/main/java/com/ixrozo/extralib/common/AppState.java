/*
 * Holds process-wide session, account, paging and update fields in one lazily created singleton,
 * and callers read and write the public fields directly. reset clears the login and paging fields
 * but leaves others such as phone, mode, loggedIn and remainDays as they were. isDaysEmpty treats
 * an empty value and the default "0天" the same way.
 */
package com.ixrozo.extralib.common;

import android.text.TextUtils;

import org.json.JSONArray;

/**
 * 应用程序全局状态
 */
public final class AppState 
{
    private static AppState instance;

    public int mode = 2;
    public String title = "";
    public int lastErrorCode = -1;
    public String downloadUrl = "";
    public boolean forceUpdate = false;
    public boolean loggedIn = false;
    public boolean hasError = false;
    public boolean hasNewVersion;
    public boolean updating;
    public boolean needRefresh = false;
    public String sessionKey;
    public String uid;
    public String name;
    public String token;
    public String pwd;
    public String phone;
    public String level = "?";
    public String info = "";
    public String balance = "0.00";
    public String rank = "?";
    public String notice = "";
    public String remainDays = "0天";
    
    public String totalMoney = "0.00";
    
    public String updateTip = "还未成功更新过";
    
    public String income = "0.00";

    public int pageCount;
    public int pageIndex;
    public JSONArray items;

    public String sourceId;
    
    public String channel;
    
    public boolean hasOrder;
    
    private AppState() {}
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }

        return instance;
    }

    /**
     * name becomes an empty string, but balance and notice become null, so code that reads those
     * two fields must handle null after a reset even though they start as strings.
     */
    public final void reset() {
        updating = false;
        uid = null;
        name = "";
        token = null;
        pwd = null;
        balance = null;
        notice = null;
        pageCount = 0;
        pageIndex = 0;
        items = null;
        hasOrder = false;
    }
    
    /**
     * Returns true for null, "" or "0天"; for example "3天" gives false.
     */
    public final boolean isDaysEmpty() {
    	return TextUtils.isEmpty(remainDays) || "0天".equals(remainDays);
    }
}
