/*
 * Logs error codes at error level under one fixed tag.
 */
package com.valrera.android.xsbusi.utils;

import android.util.Log;

public class XSSDKDebug {

    private static final String TAG = "XSSDKDebug";

    /** 记录错误码 */
    public static void onError(String code) {
        Log.e(TAG, code);
    }
}
