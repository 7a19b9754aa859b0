/*
 * Derives a stable device number from build properties.
 */
package com.ixrozo.extralib.common;

import android.os.Build;

/**
 * 设备信息：由设备的固件指纹和型号得出一个固定的15位设备号
 */
public final class DeviceInfo
{
    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    public final String getImei() {
        // Masking makes the hash unsigned, up to 10 digits. Padding it to 13 digits after "86"
        // gives 15 characters; for example, hash 255 gives 860000000000255.
        long hash = (Build.FINGERPRINT + "/" + Build.MODEL).hashCode() & 0xffffffffL;
        return String.format("86%013d", hash);
    }
}
