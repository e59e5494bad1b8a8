/*
 * Connects LuckyCatSDK to the host app. init stores an ILuckyCatCallback in a static field and
 * builds the SDK config, whose app-config and time-task hooks forward to that callback. The static
 * methods below call the SDK and pass results back through the same callback. init must run first,
 * since methods that read sLuckyCatCallback would otherwise hit null. Video-ad state is kept in
 * public static fields shared with the host.
 */
package com.syverel.luckycat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bytedance.ug.product.luckycat.api.LuckyCatSDK;
import com.bytedance.ug.product.luckycat.api.config.ILuckyCatAppConfig;
import com.bytedance.ug.product.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.product.luckycat.api.task.ILuckyCatTimeTask;
import com.bytedance.ug.sdk.luckycat.api.callback.IBigRedPacketCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IExcitingVideoAdCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetWalletInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.model.MoneyInfo;
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType;
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Luckycat {
    /**
     * This field is set only by init and is read by the hooks and result handlers. A later init
     * replaces it for all of them, because they read the field rather than capturing the callback.
     */
    private static ILuckyCatCallback sLuckyCatCallback;

    public static void init(Application application,int appId, String qqKey, String wxKey, String encryptKey, ILuckyCatCallback callback){

        sLuckyCatCallback = callback;

        // Unlike the callback, appId, qqKey, wxKey and encryptKey are captured by the hooks at
        // init time, so changing them takes another init.
        LuckyCatSDK.init(application, new LuckyCatConfig.Builder()
                .setAppConfig(new ILuckyCatAppConfig() {
                    @Override
                    public int getAppId() {
                        return appId;
                    }

                    @Override
                    public String getAccountPlatformId() {
                        return sLuckyCatCallback.getAccountId();
                    }

                    @Override
                    public String getWeiXinKey() {
                        return wxKey;
                    }

                    @Override
                    public String getEncryptKey() {
                        return encryptKey;
                    }

                    @Override
                    public void updateRedDot(boolean isShow) {
                        sLuckyCatCallback.onUpdateRedDot(isShow);
                    }

                    @Override
                    public void updateLuckyCatState(boolean isLogin) {
                        sLuckyCatCallback.updateLuckyCatState(isLogin);
                    }

                    @Override
                    public String getQQKey() {
                        return qqKey;
                    }

                    @Override
                    public void startExcitingVideoAd(Context context, String adFrom, String adId, IExcitingVideoAdCallback iExcitingVideoAdCallback) {
                        // Wraps the SDK's ad callback so the host sees only success or failure.
                        // The wrapper is also kept in sIOpenVideoAdCallback, replacing any earlier
                        // one. A host failure always reaches the SDK as code 0 with the message
                        // "error".
                        sIOpenVideoAdCallback = new IOpenVideoAdCallback() {

                            @Override
                            public void onSuccess() {
                                iExcitingVideoAdCallback.onSuccess();
                            }

                            @Override
                            public void onFailed() {
                                iExcitingVideoAdCallback.onFailed(0, "error");
                            }
                        };
                        // Cleared before each ad opens. Nothing in this class sets it back to
                        // true.
                        isVideoAdsComplete = false;
                        sLuckyCatCallback.openVideoAd(adFrom, adId, sIOpenVideoAdCallback);
                    }

                    @Override
                    public String getDeviceId() {
                        return sLuckyCatCallback.getAppLogDeviceId();
                    }

                    @Override
                    public String getInstallId() {
                        return sLuckyCatCallback.getAppLogInstallId();
                    }

                    @Override
                    public void onAppLogEvent(String event, JSONObject params) {
                        sLuckyCatCallback.onAppLogEvent(event, params);
                    }

                    @Override
                    public String addCommonParams(String url, boolean sign) {
                        return sLuckyCatCallback.addCommonParams(url,sign);
                    }

                    @Override
                    public void putCommonParams(Map<String, String> params, boolean sign) {
                        sLuckyCatCallback.putCommonParams(params, sign);
                    }

                    @Override
                    public void setAppLogInfo(String key, String value) {
                        sLuckyCatCallback.setAppLogInfo(key,value);
                    }

                })
                .setTimeTask(new ILuckyCatTimeTask() {
                    @Override
                    public long getTodayPlayTime() {
                        return sLuckyCatCallback.getTodayPlayTime();
                    }

                    @Override
                    public String getEncryptTodayPlayTime() {

                        // The play time is sent as decimal text, DES-encrypted with encryptKey
                        // into hex. For example, 3600 becomes the string "3600" before encryption,
                        // and that string comes out unchanged if encryption fails.
                        return EncryptUtils.encrypt(String.valueOf(sLuckyCatCallback.getTodayPlayTime()), encryptKey);
                    }

                })
                .setMock(false)
                .setDebug(false)
                .setBoe(false)
                .setGoldAliasName("元宝").build());
    }
    /**
     * Holds the last ad wrapper built in startExcitingVideoAd. It is null until the first ad
     * request.
     */
    public static IOpenVideoAdCallback sIOpenVideoAdCallback;
    /**
     * Becomes true after the first openLuckCatView call and stays true.
     */
    public static boolean haveClick;
    public static boolean isVideoAdsComplete;

    public static void openLuckCatView(Activity activity) {
        // haveClick is set after the SDK call returns, so it becomes true only if opening did not
        // throw.
        LuckyCatSDK.openLuckCatView(activity);
        haveClick = true;
    }
    public static void openLuckCatProjectMode(Activity activity) {
        LuckyCatSDK.openLuckCatProjectMode(activity);
    }
    public static void updateConfig(String deviceId, String installId) {
        LuckyCatSDK.onConfigUpdate(deviceId,installId);
    }
    public static void tryShowRed(Activity activity) {
        // The SDK's return value is only logged, joined into the message. The cancel and success
        // callbacks also just log.
        String message = "tryShowRed " + LuckyCatSDK.tryShowRedPacket(activity, new IBigRedPacketCallback() {
            @Override
            public void onCancel() {
                Log.d("luckycat", "tryShowRed onCancel");
            }

            @Override
            public void onSuccess() {
                Log.d("luckycat", "tryShowRed onSuccess");
            }
        });
        Log.d("luckycat", message);
    }

    public static void isLuckyCatSleep() {
        // Reads the SDK's sleep state synchronously and pushes it to the host instead of returning
        // it.
        sLuckyCatCallback.getIsLuckyCatSleep(LuckyCatSDK.isLuckyCatSleep());
    }
    public static void getReward(String key) {
        Log.d("luckycat", "getReward "+ key);
        // An empty JSON object is sent as extra parameters. Success forwards only the reward
        // amount, and failure forwards the SDK's code and message unchanged.
        LuckyCatSDK.getReward(key, new JSONObject(),new IGetRewardCallback() {
            @Override
            public void onSuccess(RewardMoney rewardMoney) {
                sLuckyCatCallback.onGetRewardSuccess(rewardMoney.getAmount());
                Log.d("luckycat", "getReward success "+rewardMoney.getMoneyType());
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                sLuckyCatCallback.onGetRewardFailed(errCode, errMsg);
                Log.d("luckycat", "getReward failed  "+errCode);
            }
        });

    }
    public static int getTaskRewardMoney(String taskId) {
        // The amount is both pushed to the host and returned, so callers get it either way.
        RewardMoney rewardMoney = LuckyCatSDK.getTaskRewardMoney(taskId);
        sLuckyCatCallback.getTaskRewardMoney(rewardMoney.getAmount());
        return rewardMoney.getAmount();
    }
    public static void getRedDot() {
        // Asks the host for the red dot without calling the SDK.
        sLuckyCatCallback.getRedDot();
    }
    public static void getWalletInfo() {
        LuckyCatSDK.getWalletInfo(MoneyType.ALL, new IGetWalletInfoCallback(){
            @Override
            public void onSuccess(List<MoneyInfo> list) {
                int gold = 0;
                int rmb = 0;
                // If several entries share a type, the last one wins. For example, entries GOLD
                // 120 and RMB 50 report (120, 0), entries GOLD 0 and RMB 50 report (50, 1), and an
                // empty list reports (0, 1).
                for (int i = 0; i < list.size(); i++) {
                    MoneyInfo moneyInfo = list.get(i);
                    if (moneyInfo.getMoneyType() == MoneyType.GOLD) {
                        gold =  moneyInfo.getCurrentMoney();
                    }
                    if (moneyInfo.getMoneyType() == MoneyType.RMB) {
                        rmb =  moneyInfo.getCurrentMoney();
                    }
                }
                // 有金币时上报金币（类型 0），否则上报现金（类型 1）
                if (gold > 0) {
                    sLuckyCatCallback.onGetWalletSuccess(gold, 0);
                } else {
                    sLuckyCatCallback.onGetWalletSuccess(rmb, 1);
                }
            }
            @Override
            public void onFailed(int errCode, String errMsg) {
                // Failures pass the SDK's code and message straight to the host.
                sLuckyCatCallback.onGetWalletFailed(errCode, errMsg);
            }
        });
    }

    public static void showLuckyCatInfoDialog(Activity activity) {
        LuckyCatSDK.showLuckyCatInfoDialog(activity);
    }


}
