package com.bytedance.ug.sdk.luckycat.api.callback;

import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney;

/** The answer to a task reward claim. */
public interface IGetRewardCallback {
    void onSuccess(RewardMoney rewardMoney);

    void onFailed(int errCode, String errMsg);
}
