// Stand-in for the device security SDK (not served by any registry): it only keeps what the app
// gives it (context, app id, device and install ids); no device checks are made.
package com.czl.sys.ces.out;

import android.content.Context;

public final class StcSDKFactory {
    private static StcSDKFactory instance;
    private Context context;
    private int appId;
    private String deviceId;
    private String installId;

    private StcSDKFactory() {
    }

    public static synchronized StcSDKFactory getSDK(Context context, int appId, int mode) {
        StcSDKFactory sdk = getInstance();
        sdk.context = context;
        sdk.appId = appId;
        return sdk;
    }

    public static synchronized StcSDKFactory getInstance() {
        if (instance == null) {
            instance = new StcSDKFactory();
        }
        return instance;
    }

    public synchronized void setParams(String deviceId, String installId) {
        this.deviceId = deviceId;
        this.installId = installId;
    }
}
