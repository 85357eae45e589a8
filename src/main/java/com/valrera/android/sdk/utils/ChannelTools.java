/*
 * Reads the channel name resource through XSBusi.context, so XSBusi.init must run before any call.
 */
package com.valrera.android.sdk.utils;

import com.valrera.android.sdk.R;
import com.valrera.android.xsbusi.XSBusi;

public class ChannelTools {

    /** 渠道名，字符串资源xsbusi_channel */
    public static String getChannel() {
        return XSBusi.context.getString(R.string.xsbusi_channel);
    }
}
