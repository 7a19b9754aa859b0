/*
 * Runs on the UI thread and turns an SMS charge reply into one resultHandler message with arg1
 * 213. A null reply sends what 1 with "404", result 0 sends what 0 with "支付成功", and any other
 * result sends what 1 with "支付失败:" plus the code. An exception sends what 1 with "503". Each send
 * is skipped when resultHandler is null.
 */
package com.ixrozo.lib;

import android.os.Message;

import org.json.JSONObject;

final class SmsChargeResultRunnable implements Runnable 
{
    final SmsChargeThread thread;
    private final JSONObject payResult;
    
    SmsChargeResultRunnable(SmsChargeThread thread, JSONObject payResult) {
        this.thread = thread;
        this.payResult = payResult;
    }
    
    @Override
    public final void run() {        
        try {
            if (payResult == null) {
                if (thread.manager.resultHandler != null) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = 213;
                    msg.obj = "404";
                    thread.manager.resultHandler.sendMessage(msg);
                }
            } else {
                int result = 0;
                // A missing or null result is mapped to -888 and reported as a failure, so {}
                // gives "支付失败:-888".
                if (payResult.isNull("result")) {
                    result = -888;
                } else {
                    // A result that is not numeric makes getInt throw, and the catch then reports
                    // "503".
                    result = payResult.getInt("result");
                }
                
                if (result == 0) {
                    if (thread.manager.resultHandler != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.arg1 = 213;
                        msg.obj = "支付成功";
                        thread.manager.resultHandler.sendMessage(msg);
                    }
                } else {
                    if (thread.manager.resultHandler != null) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = 213;
                        msg.obj = "支付失败:" + result;
                        thread.manager.resultHandler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            
            if (thread.manager.resultHandler != null) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 213;
                msg.obj = "503";
                thread.manager.resultHandler.sendMessage(msg);
            }
        }
    }
}
