/*
 * Posts a status-bar notification that opens the given intent when tapped and then clears itself.
 */
package com.elnetec.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elnetec.snsfree.R;

public final class NotificationHelper {

	private static final String CHANNEL = "elnetec";
	/**
	 * Grows by one per call, so every notification gets its own id and none replaces an earlier
	 * one.
	 */
	private static int nextId = 1;

	private NotificationHelper() {}

	/** 在通知栏显示一条通知，点击时打开intent */
	public static void show(Context context, Intent intent, String title, String message, int color) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On Android 8 and later, the channel with the fixed id is created on each call and
			// named after this notification's title.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		// Request code 0 with FLAG_UPDATE_CURRENT makes equal intents share one PendingIntent,
		// whose extras become those of the latest call.
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title).setContentText(message)
				.setColor(color).setContentIntent(pending).setAutoCancel(true);
		manager.notify(nextId++, builder.build());
	}
}
