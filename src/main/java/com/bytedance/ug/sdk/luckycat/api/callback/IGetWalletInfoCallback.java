package com.bytedance.ug.sdk.luckycat.api.callback;

import com.bytedance.ug.sdk.luckycat.api.model.MoneyInfo;

import java.util.List;

/** The answer to a wallet query, one entry per money type. */
public interface IGetWalletInfoCallback {
    void onSuccess(List<MoneyInfo> moneyInfos);

    void onFailed(int errCode, String errMsg);
}
