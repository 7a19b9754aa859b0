/*
 * Stand-in for the offerwall ad SDK behind the earn tab. It lists a few offers in the view it is
 * given; doing one earns its points, which it keeps and reports to the app's handler (1001, arg1 1,
 * "current" and "unit"). Each 100 points become an award of 1 yuan (1001, arg1 2, "change"), which
 * it broadcasts as "com.ixrozo.adskd.award" with the extra "award".
 */
package com.ixrozo.adskd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixrozo.extralib.listener.LoadingListener;

public final class OfferWall
{
    private static final int[] OFFER_POINTS = {30, 50, 100};

    private OfferWall() {}

    /** Loads the offers into the container, telling the listener, and reports the points kept. */
    public static void open(Context context, ViewGroup container, LoadingListener listener, Handler handler) {
        SharedPreferences prefs = context.getSharedPreferences("adskd.offerwall", Context.MODE_PRIVATE);
        listener.onLoading(true);
        for (int offer : OFFER_POINTS) {
            Button button = new Button(context);
            button.setText("完成任务 +" + offer + "积分");
            button.setOnClickListener(v -> earn(context, prefs, handler, offer));
            container.addView(button);
        }
        listener.onLoading(false);
        report(handler, 1, prefs.getInt("points", 0), 0);
    }

    private static void earn(Context context, SharedPreferences prefs, Handler handler, int offer) {
        int points = prefs.getInt("points", 0) + offer;
        prefs.edit().putInt("points", points % 100).commit();
        report(handler, 1, points, 0);
        if (points >= 100) {
            report(handler, 2, points % 100, points - points % 100);
            Intent award = new Intent("com.ixrozo.adskd.award").setPackage(context.getPackageName());
            context.sendBroadcast(award.putExtra("award", points / 100 + "元"));
        }
    }

    private static void report(Handler handler, int kind, int current, int change) {
        Message msg = handler.obtainMessage(1001, kind, 0);
        Bundle data = msg.getData();
        data.putInt("current", current);
        data.putInt("change", change);
        data.putString("unit", "积分");
        handler.sendMessage(msg);
    }
}
