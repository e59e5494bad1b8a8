package com.syverel.umeng;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class Umeng {
    /**
     * Sets up Umeng analytics with the app key and channel, as a phone. The fourth argument is the
     * push secret; the fifth is not used here.
     */
    public static void config(Context context, String appKey, String channel, String pushSecret, String unused) {
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
    }
}
