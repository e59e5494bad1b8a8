/*
 * The calls the Polaris SDK makes into the host app: ids and version, today's play time, analytics
 * events, rewarded videos, and handing schema URLs and share requests over to the host.
 */
package com.bytedance.ug.sdk.luckycat.api.depend;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.callback.IExcitingVideoAdCallback;
import com.bytedance.ug.sdk.luckycat.api.model.ShareInfo;

import org.json.JSONObject;

/** The host app as the Polaris SDK sees it. */
public interface IPolarisAppConfig {
    void updateRedDot(boolean isShow);

    int getAppId();

    String getVersionName();

    int getVersionCode();

    long getTodayPlayTime();

    void onAppLogEvent(String event, JSONObject params);

    /**
     * The outcome comes back through the callback's onSuccess, or onFailed with an error code and
     * message.
     */
    void startExcitingVideoAd(Context context, String adFrom, String adId, IExcitingVideoAdCallback callback);

    boolean openSchema(Context context, String url);

    boolean share(Activity activity, ShareInfo shareInfo);
}
