/*
 * Gives extralib code the app's loading string resource id.
 */
package com.ixrozo.extralib;

import com.elnetec.snsfree.R;

/**
 * extralib使用的字符串资源
 */
public final class Strings
{
    public static final int loading = R.string.loading;
}
