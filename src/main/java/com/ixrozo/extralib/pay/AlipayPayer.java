/*
 * The order string is built once, in the constructor, from the order id, the product and the
 * notify URL. pay() hands that string to AliPay on a new thread and posts the outcome back through
 * the activity's UI thread. Every pay() call starts its own thread with the same string.
 */
package com.ixrozo.extralib.pay;

import android.app.Activity;

import com.alipay.sdk.AliPay;
import com.ixrozo.extralib.model.PayOrder;
import com.ixrozo.extralib.model.Product;

/**
 * 支付宝支付：把订单交给支付宝SDK，结果在UI线程报给PayListener
 */
public final class AlipayPayer
{
    private final Activity activity;
    private final String orderInfo;
    private final PayListener listener;

    public AlipayPayer(Activity activity, PayOrder order, Product product,
            String notifyUrl, PayListener listener) {
        this.activity = activity;
        // Example: order id A1, title VIP, total 100 and notifyUrl n give
        // out_trade_no=A1&subject=VIP&total_fee=100&notify_url=n.
        this.orderInfo = "out_trade_no=" + order.getOrderId() + "&subject=" + product.title
                + "&total_fee=" + product.total + "&notify_url=" + notifyUrl;
        this.listener = listener;
    }

    public final void pay() {
        new Thread() {
            @Override
            public void run() {
                final String status = new AliPay(activity).pay(orderInfo);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a status equal to AliPay.PAID counts as paid; any other value, null
                        // included, reaches onError, e.g. "支付失败:null".
                        if (AliPay.PAID.equals(status)) {
                            listener.onResult("支付成功");
                        } else {
                            listener.onError("支付失败:" + status);
                        }
                    }
                });
            }
        }.start();
    }
}
