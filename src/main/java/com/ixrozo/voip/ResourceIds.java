/*
 * Compile-time constants, so callers inline these values and must be rebuilt if one changes.
 */
package com.ixrozo.voip;

/**
 * Layout resource ids.
 */
public final class ResourceIds {
    public static final int callVerticalLayout = 0x7f030010;
    public static final int callHorizontalLayout = 0x7f030011;
    public static final int mediaControlLayout = 0x7f030012;
}
