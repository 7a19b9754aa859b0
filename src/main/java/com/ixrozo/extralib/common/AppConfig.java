/*
 * Shared singleton returning fixed strings: the interface version "1.2" and the invite code "0".
 */
package com.ixrozo.extralib.common;

/**
 * 应用配置：接口版本与邀请码（与ApiClient的默认值一致）
 */
public final class AppConfig
{
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public final String getVersion() {
        return "1.2";
    }

    public final String getInvite() {
        return "0";
    }
}
