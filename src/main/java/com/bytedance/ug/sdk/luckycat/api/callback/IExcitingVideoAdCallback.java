package com.bytedance.ug.sdk.luckycat.api.callback;

/** The end of a rewarded video: watched through, or not. */
public interface IExcitingVideoAdCallback {
    void onSuccess();

    void onFailed(int errCode, String errMsg);
}
