/*
 * Reads wallet balances for one or both currencies with a GET to the user-income endpoint and
 * returns them as MoneyInfo entries on the main thread. The constructor turns the MoneyType into
 * the reward_types query value. run builds the address, checks the body with ResponseChecker and
 * converts each income_data entry. Every failure path calls onFailed with ERR_DEFAULT and an empty
 * message.
 */
package com.tt.ug.share.game;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.callback.IGetWalletInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.model.MoneyInfo;
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取钱包信息
 */

public final class WalletInfoTask implements Runnable {
    IGetWalletInfoCallback callback;
    /**
     * Query value for reward_types: "rmb", "gold" or "rmb,gold".
     */
    private String walletType;

    public WalletInfoTask(MoneyType moneyType, IGetWalletInfoCallback callback) {
        this.callback = callback;
        if (moneyType == MoneyType.RMB) {
            walletType = "rmb";
        } else if (moneyType == MoneyType.GOLD) {
            walletType = "gold";
        } else {
            // Any other type, including null, requests both currencies in one call.
            walletType = "rmb,gold";
        }
    }

    @Override
    public void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            // For GOLD, the string passed to buildUrl is USER_INCOME_URL followed by
            // "?reward_types=gold".
            StringBuilder sb = new StringBuilder(LuckyCatConstants.USER_INCOME_URL);
            sb.append("?");
            sb.append("reward_types=");
            sb.append(walletType);

            String url = AppHolder.InstanceHolder.getInstance().buildUrl(sb.toString());
            String response = AppHolder.InstanceHolder.getInstance().get(url);

            if (TextUtils.isEmpty(response)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailed(LuckyCatConstants.ERR_DEFAULT, "");
                        }
                    }
                });
                return;
            }

            final JSONObject json = new JSONObject(response);
            if (!ResponseChecker.isSuccess(json)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailed(LuckyCatConstants.ERR_DEFAULT, "");
                        }
                    }
                });
                return;
            }

            final JSONObject data = json.optJSONObject("data");

            if (null != data) {

                // Without an income_data array the loop cannot start, so the run ends in the catch
                // block and reports failure.
                JSONArray incomeDataArray = data.optJSONArray("income_data");

                final List<MoneyInfo> moneyInfos = new ArrayList<>();

                // One MoneyInfo is made per entry, in server order. An empty array gives an empty
                // list that still goes to onSuccess.
                for (int i = 0; i < incomeDataArray.length(); i++) {
                    MoneyInfo moneyInfo = new MoneyInfo();
                    // If any entry is not an object, getJSONObject throws and the whole run fails.
                    JSONObject jsonObject = incomeDataArray.getJSONObject(i);

                    // This local shadows the field and holds the entry's own type, not the
                    // requested one.
                    String walletType = jsonObject.optString("reward_type");
                    // A missing amount becomes 0.
                    int currentAmount = jsonObject.optInt("current_reward_amount");
                    int totalAmount = jsonObject.optInt("total_reward_amount");

                    moneyInfo.setMoneyType(RewardMoneyHelper.toMoneyType(walletType));
                    moneyInfo.setTotalMoney(totalAmount);
                    moneyInfo.setCurrentMoney(currentAmount);
                    moneyInfos.add(moneyInfo);
                }

                // The list is built entirely on the worker thread before being handed to the main
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onSuccess(moneyInfos);
                        }
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailed(LuckyCatConstants.ERR_DEFAULT, "");

                        }
                    }
                });
            }


        } catch (Throwable e) {
            // Catches Throwable, so any parse error ends in onFailed.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != callback) {
                        callback.onFailed(LuckyCatConstants.ERR_DEFAULT, "");
                    }
                }
            });
        }
    }
}
