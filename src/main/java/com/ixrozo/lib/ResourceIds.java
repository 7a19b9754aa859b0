package com.ixrozo.lib;

public final class ResourceIds
{
    public static final int layoutId;
    public static final int textId;
    public static final int buttonId;
    
    static 
    {
        layoutId = 2131034113;
        textId = 2131034117;
        buttonId = 2131034118;
    }
}
