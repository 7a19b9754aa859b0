package com.ixrozo.voip;

/**
 * Layout resource ids.
 */
public final class ResourceIds {
    /**
     * These fixed values must match the app's generated layout resource ids.
     */
    public static final int layoutIdOne = 0x7f030010;
    public static final int layoutIdTwo = 0x7f030011;
    public static final int layoutIdThree = 0x7f030012;
}
