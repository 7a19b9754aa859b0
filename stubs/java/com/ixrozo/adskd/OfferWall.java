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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixrozo.extralib.listener.LoadingListener;

public final class OfferWall implements View.OnClickListener
{
    private static final String[] OFFERS = {"下载试玩", "注册体验", "填写问卷"};
    private static final int[] POINTS = {30, 50, 100};

    private final Context context;
    private final Handler handler;
    private final SharedPreferences prefs;

    private OfferWall(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.prefs = context.getSharedPreferences("adskd.offerwall", Context.MODE_PRIVATE);
    }

    /** Loads the offers into the container, telling the listener, and reports the points kept. */
    public static void open(Context context, final ViewGroup container,
            final LoadingListener listener, Handler handler) {
        final OfferWall wall = new OfferWall(context, handler);
        listener.onLoading(true);
        handler.post(new Runnable() {
            public void run() {
                for (int i = 0; i < OFFERS.length; i++) {
                    Button offer = new Button(wall.context);
                    offer.setText(OFFERS[i] + " +" + POINTS[i] + "积分");
                    offer.setTag(i);
                    offer.setOnClickListener(wall);
                    container.addView(offer);
                }
                listener.onLoading(false);
                wall.report(1, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int points = prefs.getInt("points", 0) + POINTS[(Integer) v.getTag()];
        prefs.edit().putInt("points", points).commit();
        report(1, 0);
        if (points >= 100) {
            prefs.edit().putInt("points", points % 100).commit();
            report(2, points - points % 100);
            Intent award = new Intent("com.ixrozo.adskd.award").setPackage(context.getPackageName());
            context.sendBroadcast(award.putExtra("award", points / 100 + "元"));
        }
    }

    private void report(int kind, int change) {
        Message msg = handler.obtainMessage(1001, kind, 0);
        Bundle data = new Bundle();
        data.putInt("current", prefs.getInt("points", 0));
        data.putInt("change", change);
        data.putString("unit", "积分");
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
