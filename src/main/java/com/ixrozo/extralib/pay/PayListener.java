/*
 * Both callbacks default to no-ops, so a subclass overrides only what it needs.
 */
package com.ixrozo.extralib.pay;

/**
 * 支付结果的监听
 */
public abstract class PayListener
{
    public void onResult(String msg) {}

    public void onError(String errorMessage) {}
}
