/*
 * A base class with empty hooks, so a loader's caller overrides only the steps it needs.
 */
package com.ixrozo.extralib.callback;

import java.util.List;

/**
 * 列表加载回调（UI线程）：onStart，然后onSuccess或onFailure，最后onFinish
 */
public abstract class ListLoadCallback
{
    public void onStart() {}

    /** anyNew：列表与已显示的不同 */
    public void onSuccess(boolean anyNew, List items) {}

    public void onFailure(String error) {}

    public void onFinish() {}
}
