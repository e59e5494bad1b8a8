package com.syverel.luckycat;

/**
 * The result of a rewarded video opened for LuckyCat: success when it closed after completing.
 */
public interface IOpenVideoAdCallback {
    void onSuccess();

    void onFailed();
}
