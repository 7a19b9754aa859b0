/*
 * Stand-in for the offerwall ad SDK behind the earn tab, which cannot be had here. It lists a few
 * offers in the view it is given; doing one earns its points, which the wall keeps in its own
 * preferences and reports to the app's handler (message 1001, arg1 1, "current" and "unit").
 * Every 100 points are changed into an award of 1 yuan (1001, arg1 2, with "change") that it
 * broadcasts as "com.ixrozo.adskd.award" with the extra "award".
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
    public static final String ACTION_AWARD = "com.ixrozo.adskd.award";
    public static final int MSG_POINTS = 1001;
    static final int AWARD_POINTS = 100;
    static final String UNIT = "积分";

    private static final String[] OFFERS = {"下载试玩", "注册体验", "填写问卷"};
    private static final int[] OFFER_POINTS = {30, 50, 100};

    private final Context context;
    private final Handler handler;
    private final SharedPreferences prefs;

    private OfferWall(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.prefs = context.getSharedPreferences("adskd.offerwall", Context.MODE_PRIVATE);
    }

    /** Loads the offers into the container, telling the listener, and reports the points kept. */
    public static OfferWall open(Context context, final ViewGroup container,
            final LoadingListener listener, Handler handler) {
        final OfferWall wall = new OfferWall(context, handler);
        listener.onLoading(true);
        handler.post(new Runnable() {
            public void run() {
                container.removeAllViews();
                for (int i = 0; i < OFFERS.length; i++) {
                    Button offer = new Button(wall.context);
                    offer.setText(OFFERS[i] + " +" + OFFER_POINTS[i] + UNIT);
                    offer.setTag(i);
                    offer.setOnClickListener(wall);
                    container.addView(offer);
                }
                listener.onLoading(false);
                wall.report(1, 0);
            }
        });
        return wall;
    }

    public int getPoints() {
        return prefs.getInt("points", 0);
    }

    /** Doing an offer earns its points; full hundreds are changed into awards. */
    @Override
    public void onClick(View v) {
        int points = getPoints() + OFFER_POINTS[(Integer) v.getTag()];
        prefs.edit().putInt("points", points).commit();
        report(1, 0);
        if (points >= AWARD_POINTS) {
            int yuan = points / AWARD_POINTS;
            prefs.edit().putInt("points", points - yuan * AWARD_POINTS).commit();
            report(2, yuan * AWARD_POINTS);
            Intent award = new Intent(ACTION_AWARD);
            award.setPackage(context.getPackageName());
            award.putExtra("award", yuan + "元");
            context.sendBroadcast(award);
        }
    }

    private void report(int kind, int change) {
        Message msg = handler.obtainMessage(MSG_POINTS, kind, 0);
        Bundle data = new Bundle();
        data.putInt("current", getPoints());
        data.putInt("change", change);
        data.putString("unit", UNIT);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
