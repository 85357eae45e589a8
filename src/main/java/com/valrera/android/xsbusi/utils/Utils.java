/*
 * Number helpers: lenient float parsing and dp-to-pixel conversion.
 */
package com.valrera.android.xsbusi.utils;

import android.content.Context;

public class Utils {

    /** 0 for null or text that is not a number */
    public static float getFloatValue(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds positive values to the nearest integer, for example 3
        // dp at density 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
