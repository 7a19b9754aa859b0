package com.ixrozo.extralib.common;

/**
 * 应用配置：接口版本与邀请码（与ApiClient的默认值一致）
 */
public final class AppConfig
{
    private static AppConfig instance;

    private final String version = "1.2";
    private final String invite = "0";

    private AppConfig() {}

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public final String getVersion() {
        return version;
    }

    public final String getInvite() {
        return invite;
    }
}
