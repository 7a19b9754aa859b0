/*
 * Starts payments for one order with one of five methods. Each method shows a dialog and starts a
 * worker thread that calls requestCharge with its pay type (219, 5, 211, 31 or 213) on this
 * manager's own ApiClient. Workers send 886 to dismissHandler to close progressDialog and post
 * runnables to the UI thread. Those runnables report to resultHandler with what 1 for failure,
 * what 0 for a successful card, SMS or voucher charge, and arg1 set to the pay type. The
 * package-private fields are shared with these helper classes, which read and clear them.
 */
package com.ixrozo.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Handler;

import com.ixrozo.extralib.pay.PayListener;

import org.json.JSONObject;

/**
 * 支付管理器（银联、支付宝、卡密支付）
 */
public final class PaymentManager 
{
    Activity activity;
    private ApiClient api;
    ProgressDialog progressDialog = null;
    
    JSONObject orderInfo;
    
    /**
     * Shows Alipay results and errors as short toasts.
     */
    PayListener messageListener = new ToastErrorListener(this);
    
    /**
     * 支付结果回调通知
     * 0：支付成功
     * 1：支付失败 
     */
    Handler resultHandler;
    
    /**
     * Used only by the Alipay flow, and closed by the dismiss runnables rather than by message
     * 886.
     */
    Dialog loadingDialog;
    
    @SuppressLint("HandlerLeak")
    Handler dismissHandler = new UiHandler(this);
    
    private DialogInterface.OnCancelListener cancelListener = new CancelListener(this);
    
    public PaymentManager(Activity activity, String uid, String pwd, 
                          JSONObject orderInfo, Handler resultHandler) {        
        // A new ApiClient instead of the shared instance, so these credentials do not affect other
        // callers.
        ApiClient api = new ApiClient();
        api.setCredentials(uid, pwd);
        
        this.orderInfo = orderInfo;
        this.activity = activity;
        this.api = api;
        this.resultHandler = resultHandler;
    }

    /**
     * If a key is missing from orderInfo, the remaining puts are skipped silently and the request
     * is still sent. For example, without "type" the goodstype, buynum and partner parameters are
     * left out.
     */
    final JSONObject requestCharge(int payType, String cardNo, String cardPwd) {    
        ContentValues params = new ContentValues();
        try {
            params.put("src", "55");
            params.put("paytype", payType);
            params.put("cardno", cardNo);
            params.put("cardpwd", cardPwd);
            params.put("money", orderInfo.getInt("price"));
            params.put("goodstype", orderInfo.getInt("type"));
            params.put("buynum", orderInfo.getInt("buyNum"));
            params.put("partner", "bobo");
        } catch (Exception e) {}
         
        return api.requestWithParams("charge", params);
    }

    public final void payWithUnionPay() {   
        // A one-element array lets the order thread pass the tn to UnionPayRunnable, which reads
        // it on the UI thread after the thread has set it.
        final String[] tnHolder = new String[1];
        final Runnable runUnionPay = new UnionPayRunnable(this, tnHolder);
        
        // The dialog is cancelable; cancelling calls onBackPressed through CancelListener but does
        // not stop the worker thread.
        progressDialog = ProgressDialog.show(activity, null, "正在支付", 
                false, true, cancelListener);
        
        new UnionPayOrderThread(this, tnHolder, runUnionPay).start();
    }

    public final void payWithVoucher(String voucher) {    
        progressDialog = ProgressDialog.show(activity, null, "正在支付", 
                false, true, cancelListener);
        
        new VoucherThread(this, voucher).start();
    }

    public final void payWithCardAndPwd(final String card, final String pwd) {   
        progressDialog = ProgressDialog.show(activity, null, "正在支付", 
                false, true, cancelListener);
        
        new CardChargeThread(this, card, pwd).start();
    }

    public final void payWithAlipay() {
        // Unlike the other flows, this dialog is not cancelable and has no cancel listener.
        loadingDialog = ProgressDialog.show(activity, null, "正在请求服务器");
        new AlipayOrderThread(this).start();
    }

    public final void payWithSmsCard(final String phone, final String sms) 
    {
        progressDialog = ProgressDialog.show(activity, null, "正在支付", 
                false, true, cancelListener);
        
        new SmsChargeThread(this, phone, sms).start();
    }
}
