package com.bytedance.ug.sdk.luckycat.api.callback;

/** The big red packet: opened and claimed, or closed. */
public interface IBigRedPacketCallback {
    void onCancel();

    void onSuccess();
}
