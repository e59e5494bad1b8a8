// Stand-in for the Umeng analytics SDK's set-up call (com.umeng.commonsdk; no registry that this
// build uses serves it). It records the set-up as a line "umeng: ..." on standard output, where a
// run reads it. Nothing is collected or sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        System.out.println("umeng: init appkey=" + appKey + " channel=" + channel + " package=" + context.getPackageName());
    }
}
