package com.bytedance.ug.sdk.luckycat.api.depend;

import android.app.Activity;

import com.bytedance.ug.sdk.luckycat.api.callback.IAccountRefreshCallback;

/** The host's account: whether the user is logged in, and the way to log in. */
public interface IPolarisAccountConfig {
    void login(Activity activity, IAccountRefreshCallback callback);

    boolean isLogin();
}
