/*
 * Bridges the Luckycat SDK's callback interface to the game: account and device ids come from
 * DeviceUUID and TTLog, analytics calls are forwarded to TTLog, and reward video requests go to
 * TTAds. Most SDK notifications are wrapped as a JSONObject whose "event" key names the
 * notification and passed to TTSDKHelper.updateRedPoint. Two static fields hold state that
 * outlives any one instance: the red-dot flag and today's play time, each set by one method and
 * read by another.
 */
package com.syverel.game.sdk;

import android.util.Log;

import com.syverel.ads.TTAds;
import com.syverel.game.DeviceUUID;
import com.syverel.log.TTLog;
import com.syverel.luckycat.ILuckyCatCallback;
import com.syverel.luckycat.IOpenVideoAdCallback;
import com.syverel.luckycat.Luckycat;

import java.util.Map;

import org.json.JSONObject;

public class DefaultLuckyCatCallback implements ILuckyCatCallback {
    /**
     * Fixed at construction; it gates only the instance log helper.
     */
    private boolean debug;
    /**
     * Static and public, so every instance and outside code share one flag; onUpdateRedDot writes
     * it and getRedDot reads it.
     */
    public static boolean isShowRedDot = false;
    /**
     * Stays 0 until updateTodayPlayTime is first called.
     */
    private static long todayPlayTime = 0;

    public DefaultLuckyCatCallback(boolean debug) {
        this.debug = debug;
    }

    @Override
    public long getTodayPlayTime() {
        log("getTodayPlayTime " + todayPlayTime);
        return todayPlayTime;
    }

    @Override
    public String getAccountId() {
        // The account id is the device UUID, so one device maps to one account.
        String uuid = DeviceUUID.getUUID();
        log("getAccountId: "+uuid);
        return uuid;
    }

    @Override
    public void onUpdateRedDot(boolean showRedDot) {
        isShowRedDot = showRedDot;
    }

    @Override
    public void getRedDot() {
        // getRedDot returns nothing; it pushes the stored flag instead, e.g. after
        // onUpdateRedDot(true) the payload is {"isShowRedDot":true,"event":"getRedDot"}.
        JSONObject data = new JSONObject();
        try {
            data.put("isShowRedDot", isShowRedDot);
            data.put("event", "getRedDot");
            TTSDKHelper.updateRedPoint(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log("RedDot is show: "+isShowRedDot);
    }

    @Override
    public void openVideoAd(String adFrom, String adId, IOpenVideoAdCallback callback) {
        log("openVideoAd " + adFrom + "ad " + adId);
        // For an ad that is not loaded, showAds only starts loading it and no close answers the
        // SDK, so this try fails at once (and no later ad's close answers it); a later try shows
        // the loaded ad.
        if (!TTAds.isLoadedAds(TTAds.AdsType.RewardVideo)) {
            // The shared callback slot is cleared before failure is reported, and showAds below
            // runs in both branches.
            Luckycat.sIOpenVideoAdCallback = null;
            callback.onFailed();
        }
        TTAds.showAds(TTAds.AdsType.RewardVideo);
    }

    @Override
    public String getAppLogDeviceId() {
        // The calls down to setAppLogInfo are thin delegations to TTLog with the arguments
        // unchanged.
        return TTLog.getDeviceId();
    }

    @Override
    public String getAppLogInstallId() {
        return TTLog.getInstallId();
    }

    @Override
    public void onAppLogEvent(String event, JSONObject params) {
        TTLog.onEventV3(event, params);
    }

    @Override
    public String addCommonParams(String url, boolean forward) {
        return TTLog.addCommonParams(url, forward);
    }

    @Override
    public void putCommonParams(Map<String, String> params, boolean forward) {
        TTLog.putCommonParams(params, forward);
    }

    @Override
    public void setAppLogInfo(String userId, String session) {
        log("setAppLogInfo " + userId);
        TTLog.setUserUniqueID(userId);
    }

    @Override
    public void onRedPackageDismiss(boolean isCloseRedPackageDialog) {
        JSONObject data = new JSONObject();
        try {
            data.put("isCloseRedPackageDialog", isCloseRedPackageDialog);
            data.put("event", "onRedPackageDismiss");
            TTSDKHelper.updateRedPoint(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log("onRedPackageDismiss "+isCloseRedPackageDialog);
    }

    @Override
    public void getIsLuckyCatSleep(boolean isLuckyCatSleep) {
        JSONObject data = new JSONObject();
        try {
            data.put("isLuckyCatSleep", isLuckyCatSleep);
            data.put("event", "getIsLuckyCatSleep");
            TTSDKHelper.updateRedPoint(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetRewardSuccess(int coins) {
        JSONObject data = new JSONObject();
        try {
            // The coin count is sent as given, with no check for zero or negative values.
            data.put("coins", coins);
            data.put("event", "onGetRewardSuccess");
            TTSDKHelper.updateRedPoint(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetRewardFailed(int code, String message) {
        // Failures are only logged; no JSON event reaches the game.
        log("onGetRewardFailed: code："+code+"msg: "+message);
    }

    @Override
    public void onGetWalletSuccess(int mCurrentMoney, int type) {
        JSONObject data = new JSONObject();
        try {
            data.put("mCurrentMoney", mCurrentMoney);
            data.put("type", type);
            // The event name here is "getWallet", not the callback's name, so the receiver must
            // match on that string.
            data.put("event", "getWallet");
            TTSDKHelper.updateRedPoint(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetWalletFailed(int code, String message) {
        log("onGetWalletFailed: code："+code+"msg: "+message);
    }

    /**
     * Messages are dropped unless debug was true at construction; the tag is fixed.
     */
    private void log(String msg){
        if (debug)
            Log.d("Virus_Luckycat", msg);
    }

    @Override
    public void getTaskRewardMoney(int reward) {
        JSONObject data = new JSONObject();
        try {
            // The key is "RewardAmount", capitalised unlike the other payload keys.
            data.put("RewardAmount", reward);
            data.put("event", "getTaskRewardMoney");
            TTSDKHelper.updateRedPoint(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateLuckyCatState(boolean isShow) {
        JSONObject data = new JSONObject();
        try {
            data.put("isShow", isShow);
            data.put("event", "updateLuckyCatState");
            TTSDKHelper.updateRedPoint(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateTodayPlayTime(long time) {
        // A static method cannot read the instance debug flag, so this logs every time.
        Log.d("updateTodayPlayTime", "time " + time);
        // The value is overwritten rather than added to: calls with 120 and then 30 leave 30.
        todayPlayTime = time;
    }
}
