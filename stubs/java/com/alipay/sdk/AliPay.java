/*
 * Stand-in for the Alipay SDK (billing), which cannot be had here: it takes the order that
 * AlipayPayer hands it and answers unpaid (an order without its number, subject or fee: invalid).
 */
package com.alipay.sdk;

import android.app.Activity;

public final class AliPay
{
    public static final String PAID = "paid";

    public AliPay(Activity activity) {}

    /** Pays the order ("key=value&..."); blocks, so call it off the UI thread. */
    public String pay(String orderInfo) {
        return orderInfo.matches("out_trade_no=[^&]+&subject=[^&]+&total_fee=\\d+&.*") ? "unpaid" : "invalid";
    }
}
