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
    private final PayOrder order;
    private final Product product;
    private final String notifyUrl;
    private final PayListener listener;

    public AlipayPayer(Activity activity, PayOrder order, Product product,
            String notifyUrl, PayListener listener) {
        this.activity = activity;
        this.order = order;
        this.product = product;
        this.notifyUrl = notifyUrl;
        this.listener = listener;
    }

    public final void pay() {
        final String orderInfo = "out_trade_no=" + order.getOrderId()
                + "&subject=" + product.getTitle()
                + "&total_fee=" + product.getTotal()
                + "&notify_url=" + notifyUrl;
        new Thread() {
            @Override
            public void run() {
                final String status = new AliPay(activity).pay(orderInfo);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
