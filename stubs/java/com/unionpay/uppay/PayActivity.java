/*
 * Stand-in for the UnionPay SDK's pay screen (billing): answers unpaid ("pay_result" "unpaid",
 * or "fail" without a tn) to the activity that started it, and closes.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public final class PayActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra("tn");
        setResult(RESULT_CANCELED, new Intent()
                .putExtra("pay_result", TextUtils.isEmpty(tn) ? "fail" : "unpaid"));
        finish();
    }
}
