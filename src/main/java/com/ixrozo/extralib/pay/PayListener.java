package com.ixrozo.extralib.pay;

/**
 * 支付结果的监听
 */
public abstract class PayListener
{
    /** 支付完成 */
    public void onResult(String msg) {}

    /** 支付未完成或出错 */
    public void onError(String errorMessage) {}
}
