/*
 * Host-side interface that Luckycat calls into. It supplies the account, device and install ids
 * and the play time, forwards analytics events and common parameters, opens video ads, and
 * receives wallet, reward, red-dot and sleep-state results.
 */
package com.syverel.luckycat;

import java.util.Map;

import org.json.JSONObject;

public interface ILuckyCatCallback {
    String getAccountId();

    void updateLuckyCatState(boolean enable);

    void onGetWalletFailed(int errCode, String errMsg);

    void onGetWalletSuccess(int money, int moneyType);

    void onRedPackageDismiss(boolean isCancel);

    String getAppLogDeviceId();

    String getAppLogInstallId();

    void onGetRewardSuccess(int amount);

    void onGetRewardFailed(int errCode, String errMsg);

    void setAppLogInfo(String userId, String session);

    String addCommonParams(String url, boolean sign);

    void putCommonParams(Map<String, String> commonParams, boolean sign);

    void onAppLogEvent(String event, JSONObject parames);

    /**
     * The ad result must be reported through callback, which Luckycat relays to the SDK.
     */
    void openVideoAd(String adFrom, String adId, IOpenVideoAdCallback callback);
    void getIsLuckyCatSleep(boolean isSleep);
    void getTaskRewardMoney(int amount);
    void getRedDot();

    long getTodayPlayTime();

    void onUpdateRedDot(boolean isShow);
}
