/*
 * Writes one int into the "voip_service" preferences; apply returns before the disk write.
 */
package com.ixrozo.voip.api;

import android.content.Context;

/**
 * Settings the SIP service reads.
 */
public final class ServicePreferences {
	public static void setIntegerValue(Context context, String key, int value) {
		context.getSharedPreferences("voip_service", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
	}
}
