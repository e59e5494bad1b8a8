/*
 * A static front door for the host game: every call is handed straight to LuckyCatManager, and
 * nothing is kept here. Setup, opening the lucky-cat view, config updates and the debug dialog go
 * through the single manager instance from InstanceHolder. Project mode, the red packet, the login
 * check, rewards and the wallet use the manager's static methods instead.
 */
package com.bytedance.ug.product.luckycat.api;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ug.product.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.callback.IBigRedPacketCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetWalletInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType;
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney;
import com.tt.ug.share.game.LuckyCatManager;

import org.json.JSONObject;

/**
 * The lucky-cat SDK's entry for the host game; LuckyCatManager does the work.
 */
public final class LuckyCatSDK {
    /**
     * The private constructor stops anyone from making an instance, so the static methods are the
     * only way in.
     */
    private LuckyCatSDK() {
    }

    public static void init(Application application, LuckyCatConfig config) {
        LuckyCatManager.InstanceHolder.getInstance().init(application, config);
    }

    public static void openLuckCatView(Activity activity) {
        LuckyCatManager.InstanceHolder.getInstance().openLuckyCat(activity);
    }

    public static void openLuckCatProjectMode(Activity activity) {
        LuckyCatManager.openProjectActivity(activity);
    }

    public static void onConfigUpdate(String did, String iid) {
        LuckyCatManager.InstanceHolder.getInstance().onConfigUpdate(did, iid);
    }

    public static boolean tryShowRedPacket(Activity activity, IBigRedPacketCallback callback) {
        // Returns whatever the manager reports about showing the red packet.
        return LuckyCatManager.tryShowBigRedPacket(activity, callback);
    }

    public static boolean isLuckyCatSleep() {
        // Sleep means the same here as the manager's not-logged-in check, so this is true exactly
        // when no user is logged in.
        return LuckyCatManager.isNotLoggedIn();
    }

    public static void getReward(String taskKey, JSONObject extra, IGetRewardCallback callback) {
        LuckyCatManager.fetchReward(taskKey, extra, callback);
    }

    public static RewardMoney getTaskRewardMoney(String taskKey) {
        // The manager always gets a new, empty JSONObject as the extra data, so callers of this
        // entry point cannot send any.
        return LuckyCatManager.getTaskRewardMoney(taskKey, new JSONObject());
    }

    public static void getWalletInfo(MoneyType moneyType, IGetWalletInfoCallback callback) {
        LuckyCatManager.queryWalletInfo(moneyType, callback);
    }

    public static void showLuckyCatInfoDialog(Activity activity) {
        LuckyCatManager.InstanceHolder.getInstance().showDebugDialog(activity);
    }
}
