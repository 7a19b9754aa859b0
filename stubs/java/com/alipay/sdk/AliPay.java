/*
 * Stand-in for the Alipay SDK (billing), which cannot be had here: it takes the order that
 * AlipayPayer hands it and answers unpaid (an order without its number, subject or fee: invalid).
 */
package com.alipay.sdk;

import android.app.Activity;

public final class AliPay
{
    public static final String PAID = "paid";
    public static final String UNPAID = "unpaid";
    public static final String INVALID = "invalid";

    public AliPay(Activity activity) {}

    /** Pays the order ("key=value&..."); blocks, so call it off the UI thread. */
    public String pay(String orderInfo) {
        for (String key : new String[] {"out_trade_no=", "subject=", "total_fee="}) {
            int at = orderInfo.indexOf(key);
            if (at < 0 || at + key.length() == orderInfo.length()
                    || orderInfo.charAt(at + key.length()) == '&') {
                return INVALID;
            }
        }
        return UNPAID;
    }
}
