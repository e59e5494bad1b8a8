/*
 * Posts an empty JSON body to the address built from taskKey and reports the pending reward on the
 * main thread. An empty body or any Throwable gives onError with ERR_DEFAULT. A rejected response
 * gives its err_no, and a missing data object gives -1. Otherwise onSuccess receives a
 * RewardMoney.
 */
package com.tt.ug.share.game;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.model.MoneyType;
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney;

import org.json.JSONObject;

/**
 * 查询待领取的金额
 */

public final class RewardQueryTask implements Runnable {

    RewardCallback callback;

    /**
     * Passed whole to buildUrl, unlike RewardClaimTask, which appends its key to a base constant.
     */
    private String taskKey;

    public RewardQueryTask(String taskKey, RewardCallback callback) {
        this.callback = callback;
        this.taskKey = taskKey;
    }

    @Override
    public void run() {

        Handler handler = new Handler(Looper.getMainLooper());
        try {
            String url = AppHolder.InstanceHolder.getInstance().buildUrl(taskKey);
            // The body is always "{}"; the request carries nothing else.
            String response = AppHolder.InstanceHolder.getInstance().post(url, new JSONObject());
            if (TextUtils.isEmpty(response)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onError(LuckyCatConstants.ERR_DEFAULT);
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
                            int errorCode = LuckyCatConstants.ERR_DEFAULT;
                            if (null != json) {
                                // When err_no is absent, the code falls back to ERR_DEFAULT.
                                errorCode = json.optInt("err_no", LuckyCatConstants.ERR_DEFAULT);
                            }

                            callback.onError(errorCode);
                        }
                    }
                });
                return;
            }


            handler.post(new Runnable() {
                @Override
                public void run() {
                    // data is read on the main thread, after the worker thread has returned.
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) {
                        if (null != callback) {
                            // -1 distinguishes a missing data object from a failed request or a
                            // rejected response.
                            callback.onError(-1);
                        }
                        return;
                    }
                    // A missing or non-numeric reward_amount becomes 0.
                    int amount = data.optInt("reward_amount");
                    String rewardType = data.optString("reward_type");
                    MoneyType moneyType = RewardMoneyHelper.toMoneyType(rewardType);

                    RewardMoney rewardMoney = new RewardMoney();
                    rewardMoney.setMoneyType(moneyType);
                    rewardMoney.setAmount(amount);
                    if (null != callback) {
                        callback.onSuccess(rewardMoney);
                    }
                }
            });
        } catch (Throwable e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != callback) {
                        callback.onError(LuckyCatConstants.ERR_DEFAULT);
                    }
                }
            });
        }
    }

    /**
     * Each run calls exactly one of these methods, on the main thread.
     */
    public interface RewardCallback {
        void onSuccess(RewardMoney rewardMoney);
        void onError(int errorCode);
    }



}
