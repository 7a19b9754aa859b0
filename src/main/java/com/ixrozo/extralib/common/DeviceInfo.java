package com.ixrozo.extralib.common;

import android.os.Build;

/**
 * 设备信息：由设备的固件指纹和型号得出一个固定的15位设备号
 */
public final class DeviceInfo
{
    private static DeviceInfo instance;

    private String imei;

    private DeviceInfo() {}

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public final String getImei() {
        if (imei == null) {
            long hash = (Build.FINGERPRINT + "/" + Build.MODEL).hashCode() & 0xffffffffL;
            imei = String.format("86%013d", hash);
        }
        return imei;
    }
}
