package com.bytedance.ug.sdk.luckycat.api;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ug.sdk.luckycat.api.callback.IBigRedPacketCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetWalletInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.config.PolarisConfig;
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType;
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney;
import com.tt.ug.share.game.GameManager;

import org.json.JSONObject;

/**
 * The Polaris SDK's entry (tasks, rewards, wallet, big red packet, task page); GameManager does
 * the work.
 */
public final class PolarisSdk {
    private PolarisSdk() {
    }

    public static void init(Application application, PolarisConfig config) {
        GameManager.SingletonHolder.getInstance().init(application, config);
    }

    public static boolean tryShowBigRedPacket(Activity activity, IBigRedPacketCallback callback) {
        return GameManager.tryShowBigRedPacket(activity, callback);
    }

    public static void showBigRedPacket(Activity activity, IBigRedPacketCallback callback) {
        GameManager.showMoreBigRedPacket(activity, callback);
    }

    public static void openLuckyCatView(Activity activity) {
        GameManager.openTaskPage(activity);
    }

    public static void getWalletInfo(MoneyType moneyType, IGetWalletInfoCallback callback) {
        GameManager.getWalletInfo(moneyType, callback);
    }

    public static RewardMoney getTaskRewardMoney(String taskKey, JSONObject extra) {
        return GameManager.getRewardMoney(taskKey, extra);
    }

    public static void getReward(String taskKey, JSONObject extra, IGetRewardCallback callback) {
        GameManager.claimReward(taskKey, extra, callback);
    }

    /** The device is registered (did and iid known): the task list can be loaded. */
    public static void onConfigUpdate(String did, String iid) {
        GameManager.SingletonHolder.getInstance().refreshTasks();
    }

    /** The user logged in or out: the user's task state is loaded again. */
    public static void onAccountRefresh(boolean isLogin) {
        GameManager.refreshTaskState();
    }
}
