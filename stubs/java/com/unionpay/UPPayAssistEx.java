/*
 * Stand-in for the UnionPay SDK (billing), which cannot be had here: opens its pay screen
 * (com.unionpay.uppay.PayActivity) for the order's tn; that screen answers unpaid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public final class UPPayAssistEx
{
    public static void startPayByJAR(Activity activity, Class<?> payActivity,
            String spId, String sysProvider, String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, payActivity)
                .putExtra("tn", tn).putExtra("mode", mode), 10);
    }
}
