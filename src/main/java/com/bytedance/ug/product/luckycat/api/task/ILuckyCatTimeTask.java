package com.bytedance.ug.product.luckycat.api.task;

/**
 * Today's play time as the host game counts it, plain and encrypted with the app config's
 * encrypt key; the SDK trusts it only when the two agree.
 */
public interface ILuckyCatTimeTask {
    long getTodayPlayTime();

    String getEncryptTodayPlayTime();
}
