/*
 * Subclasses override onLoading; the default ignores the loading flag.
 */
package com.ixrozo.extralib.listener;

/**
 * 加载状态回调：积分墙开始和结束加载时通知
 */
public class LoadingListener
{
    public void onLoading(boolean loading) {}
}
