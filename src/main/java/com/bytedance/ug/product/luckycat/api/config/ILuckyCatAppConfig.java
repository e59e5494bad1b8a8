package com.bytedance.ug.product.luckycat.api.config;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.callback.IExcitingVideoAdCallback;

import java.util.Map;

import org.json.JSONObject;

/**
 * What the host game gives the lucky-cat SDK: its ids and keys, analytics, common request
 * params and the rewarded video.
 */
public interface ILuckyCatAppConfig {
    int getAppId();

    String getAccountPlatformId();

    String getWeiXinKey();

    String getEncryptKey();

    void updateRedDot(boolean isShow);

    void updateLuckyCatState(boolean isLogin);

    String getQQKey();

    void startExcitingVideoAd(Context context, String adFrom, String adId, IExcitingVideoAdCallback callback);

    String getDeviceId();

    String getInstallId();

    void onAppLogEvent(String event, JSONObject params);

    String addCommonParams(String url, boolean sign);

    void putCommonParams(Map<String, String> params, boolean sign);

    void setAppLogInfo(String key, String value);
}
