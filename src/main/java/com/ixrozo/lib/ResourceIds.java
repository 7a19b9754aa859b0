/*
 * Holds three fixed integer IDs, named for a layout, a text view and a button, as compile-time
 * constants.
 */
package com.ixrozo.lib;

public final class ResourceIds
{
    public static final int layoutId = 2131034113;
    public static final int textId = 2131034117;
    public static final int buttonId = 2131034118;
}
