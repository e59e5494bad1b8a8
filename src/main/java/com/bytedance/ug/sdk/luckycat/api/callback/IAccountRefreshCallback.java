package com.bytedance.ug.sdk.luckycat.api.callback;

/** Told when the login state changes. */
public interface IAccountRefreshCallback {
    void onAccountRefresh(boolean isLogin);
}
